/*
 * Stores and loads bank accounts and cards in the `accounts` and `cards` SQLite tables through
 * Room, as the suspending methods of AccountDao. Each method takes a Continuation and hands a
 * Callable to CoroutinesRoom.execute, which runs the block off the caller's thread and resumes the
 * coroutine with its result. The constructor builds two insertion adapters that map entity getters
 * to statement parameters, plus two shared delete statements; the final fields keep them for reuse
 * by every later call. Inserts and deletes run inside a database transaction. Reads select whole
 * tables and rebuild entities column by column, and booleans travel as 0/1 integers, with
 * favourite also allowed to be NULL.
 */
package no.zalnevik.onlinebank.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.AccountDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AccountDaoImpl implements AccountDao {
   /**
    * Database that every adapter, shared statement and query below runs against; it also owns the
    * transactions opened by the write methods.
    */
   public final RoomDatabase __db;
   /**
    * Each adapter holds one INSERT statement and binds an entity into it once per row, so the
    * column list and the bind positions must stay in step.
    */
   public final EntityInsertionAdapter<BankAccountEntity> __insertionAdapterOfBankAccountEntity;
   public final EntityInsertionAdapter<CardEntity> __insertionAdapterOfCardEntity;
   /**
    * Shared statements are taken with acquire() and handed back with release(), which lets one
    * compiled statement be reused across calls.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAllAccounts;
   public final SharedSQLiteStatement __preparedStmtOfDeleteAllCards;

   public AccountDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Bind positions 1 to 13 follow the column order in createQuery; moving a column in one
      // place without the other stores values in the wrong columns.
      this.__insertionAdapterOfBankAccountEntity = new EntityInsertionAdapter<BankAccountEntity>(__db) {
         @Override
         public String createQuery() {
            // OR REPLACE makes a row that conflicts with an existing key overwrite the old row
            // instead of failing, so inserting fresh data again refreshes the stored rows.
            return "INSERT OR REPLACE INTO `accounts` (`title`,`accountNumber`,`availableBalance`,`alias`,`ownerFirstName`,`ownerLastName`,`accountSource`,`id`,`role`,`product`,`primaryAccount`,`sortingOrder`,`favourite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement supportSQLiteStatement, BankAccountEntity entity) {
            // Each nullable String goes through bindNull when absent, so bindString only ever
            // receives a non-null value and a missing field is stored as SQL NULL.
            if (entity.getTitle() == null) {
               supportSQLiteStatement.bindNull(1);
            } else {
               supportSQLiteStatement.bindString(1, entity.getTitle());
            }

            if (entity.getAccountNumber() == null) {
               supportSQLiteStatement.bindNull(2);
            } else {
               supportSQLiteStatement.bindString(2, entity.getAccountNumber());
            }

            if (entity.getAvailableBalance() == null) {
               supportSQLiteStatement.bindNull(3);
            } else {
               // Balances are bound as text, so the stored value is the exact string the entity
               // holds, with no numeric conversion.
               supportSQLiteStatement.bindString(3, entity.getAvailableBalance());
            }

            if (entity.getAlias() == null) {
               supportSQLiteStatement.bindNull(4);
            } else {
               supportSQLiteStatement.bindString(4, entity.getAlias());
            }

            if (entity.getOwnerFirstName() == null) {
               supportSQLiteStatement.bindNull(5);
            } else {
               supportSQLiteStatement.bindString(5, entity.getOwnerFirstName());
            }

            if (entity.getOwnerLastName() == null) {
               supportSQLiteStatement.bindNull(6);
            } else {
               supportSQLiteStatement.bindString(6, entity.getOwnerLastName());
            }

            if (entity.getAccountSource() == null) {
               supportSQLiteStatement.bindNull(7);
            } else {
               supportSQLiteStatement.bindString(7, entity.getAccountSource());
            }

            if (entity.getId() == null) {
               supportSQLiteStatement.bindNull(8);
            } else {
               supportSQLiteStatement.bindString(8, entity.getId());
            }

            if (entity.getRole() == null) {
               supportSQLiteStatement.bindNull(9);
            } else {
               supportSQLiteStatement.bindString(9, entity.getRole());
            }

            if (entity.getProduct() == null) {
               supportSQLiteStatement.bindNull(10);
            } else {
               supportSQLiteStatement.bindString(10, entity.getProduct());
            }

            // primaryAccount is a primitive boolean and is never NULL: true binds 1 and false
            // binds 0.
            supportSQLiteStatement.bindLong(11, (long)(entity.getPrimaryAccount() ? 1 : 0));
            // sortingOrder is a boxed Integer, unboxed only after the null check; a value of 3
            // binds as 3L and null binds NULL.
            if (entity.getSortingOrder() == null) {
               supportSQLiteStatement.bindNull(12);
            } else {
               supportSQLiteStatement.bindLong(12, (long)entity.getSortingOrder());
            }

            // favourite is stored as 0/1, or NULL when unset
            Integer favouriteValue;
            // favourite has three states: true maps to 1, false to 0 and null to NULL, and the
            // read methods undo this mapping exactly.
            if (entity.getFavourite() == null) {
               favouriteValue = null;
            } else {
               favouriteValue = entity.getFavourite() ? 1 : 0;
            }

            if (favouriteValue == null) {
               supportSQLiteStatement.bindNull(13);
            } else {
               supportSQLiteStatement.bindLong(13, (long)favouriteValue);
            }

         }
      };
      // The card adapter binds 15 parameters in the order of its own column list, which differs
      // from the accounts order.
      this.__insertionAdapterOfCardEntity = new EntityInsertionAdapter<CardEntity>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `cards` (`id`,`accountId`,`accountNumber`,`cardIdVersionNumber`,`cardId`,`embossedName`,`product`,`cardStatus`,`paymentScheme`,`availableBalance`,`cardNumber`,`title`,`balance`,`favourite`,`sortingOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement supportSQLiteStatement, CardEntity entity) {
            if (entity.getId() == null) {
               supportSQLiteStatement.bindNull(1);
            } else {
               supportSQLiteStatement.bindString(1, entity.getId());
            }

            if (entity.getAccountId() == null) {
               supportSQLiteStatement.bindNull(2);
            } else {
               supportSQLiteStatement.bindString(2, entity.getAccountId());
            }

            if (entity.getAccountNumber() == null) {
               supportSQLiteStatement.bindNull(3);
            } else {
               supportSQLiteStatement.bindString(3, entity.getAccountNumber());
            }

            // cardIdVersionNumber is the only numeric card field besides the two below; it binds
            // as a long, or NULL when absent.
            if (entity.getCardIdVersionNumber() == null) {
               supportSQLiteStatement.bindNull(4);
            } else {
               supportSQLiteStatement.bindLong(4, (long)entity.getCardIdVersionNumber());
            }

            if (entity.getCardId() == null) {
               supportSQLiteStatement.bindNull(5);
            } else {
               supportSQLiteStatement.bindString(5, entity.getCardId());
            }

            if (entity.getEmbossedName() == null) {
               supportSQLiteStatement.bindNull(6);
            } else {
               supportSQLiteStatement.bindString(6, entity.getEmbossedName());
            }

            if (entity.getProduct() == null) {
               supportSQLiteStatement.bindNull(7);
            } else {
               supportSQLiteStatement.bindString(7, entity.getProduct());
            }

            if (entity.getCardStatus() == null) {
               supportSQLiteStatement.bindNull(8);
            } else {
               supportSQLiteStatement.bindString(8, entity.getCardStatus());
            }

            if (entity.getPaymentScheme() == null) {
               supportSQLiteStatement.bindNull(9);
            } else {
               supportSQLiteStatement.bindString(9, entity.getPaymentScheme());
            }

            if (entity.getAvailableBalance() == null) {
               supportSQLiteStatement.bindNull(10);
            } else {
               supportSQLiteStatement.bindString(10, entity.getAvailableBalance());
            }

            if (entity.getCardNumber() == null) {
               supportSQLiteStatement.bindNull(11);
            } else {
               supportSQLiteStatement.bindString(11, entity.getCardNumber());
            }

            if (entity.getTitle() == null) {
               supportSQLiteStatement.bindNull(12);
            } else {
               supportSQLiteStatement.bindString(12, entity.getTitle());
            }

            // balance and availableBalance are separate text columns, each bound on its own with
            // the same null handling.
            if (entity.getBalance() == null) {
               supportSQLiteStatement.bindNull(13);
            } else {
               supportSQLiteStatement.bindString(13, entity.getBalance());
            }

            // favourite is stored as 0/1, or NULL when unset
            Integer favouriteValue;
            // Same three-state encoding as for accounts: true is 1, false is 0 and null is NULL.
            if (entity.getFavourite() == null) {
               favouriteValue = null;
            } else {
               favouriteValue = entity.getFavourite() ? 1 : 0;
            }

            if (favouriteValue == null) {
               supportSQLiteStatement.bindNull(14);
            } else {
               supportSQLiteStatement.bindLong(14, (long)favouriteValue);
            }

            // For cards, sortingOrder sits at position 15 after favourite at 14, the reverse of
            // the accounts layout, matching this query's column list.
            if (entity.getSortingOrder() == null) {
               supportSQLiteStatement.bindNull(15);
            } else {
               supportSQLiteStatement.bindLong(15, (long)entity.getSortingOrder());
            }

         }
      };
      // Neither delete has a WHERE clause, so each empties its whole table; running one against an
      // empty table simply removes nothing.
      this.__preparedStmtOfDeleteAllAccounts = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "delete from accounts";
         }
      };
      this.__preparedStmtOfDeleteAllCards = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "delete from cards";
         }
      };
   }

   @Override
   public Object deleteAllAccounts(Continuation<? super Unit> continuation) {
      // The true argument marks this block as a write transaction for CoroutinesRoom.execute.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The statement is returned in the outer finally, so it goes back for reuse whether
            // the delete or the end of the transaction throws.
            SupportSQLiteStatement supportSQLiteStatement = AccountDaoImpl.this.__preparedStmtOfDeleteAllAccounts.acquire();
            // Room's check that this blocking transaction is not being started from inside a
            // suspending transaction.
            AccountDaoImpl.this.__db.assertNotSuspendingTransaction();
            AccountDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               try {
                  // The count of deleted rows is ignored; the caller gets only Unit.
                  supportSQLiteStatement.executeUpdateDelete();
                  // The commit mark is set only after the delete succeeds; if executeUpdateDelete
                  // throws, endTransaction runs without it and the deletion is rolled back.
                  AccountDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  AccountDaoImpl.this.__db.endTransaction();
               }
            } finally {
               AccountDaoImpl.this.__preparedStmtOfDeleteAllAccounts.release(supportSQLiteStatement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object deleteAllCards(Continuation<? super Unit> continuation) {
      // Mirrors deleteAllAccounts with the cards statement: a transaction around one unconditional
      // delete, and the statement returned in the outer finally.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement supportSQLiteStatement = AccountDaoImpl.this.__preparedStmtOfDeleteAllCards.acquire();
            AccountDaoImpl.this.__db.assertNotSuspendingTransaction();
            AccountDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               try {
                  supportSQLiteStatement.executeUpdateDelete();
                  AccountDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  AccountDaoImpl.this.__db.endTransaction();
               }
            } finally {
               AccountDaoImpl.this.__preparedStmtOfDeleteAllCards.release(supportSQLiteStatement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object getBankAccounts(Continuation<? super List<BankAccountEntity>> continuation) {
      // The query has no placeholders, so it is acquired with 0 arguments; it is released in the
      // finally below once the cursor is done.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from accounts", 0);
      // false means no transaction is opened for this read, and the CancellationSignal ties the
      // query to cancellation of the calling coroutine.
      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<BankAccountEntity>>() {
         @Override
         public List<BankAccountEntity> call() {
            Cursor cursor = DBUtil.query(AccountDaoImpl.this.__db, query, false, null);

            try {
               // Column indexes are looked up by name once, before the loop, so the column order
               // produced by select * does not matter; a missing column throws here.
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int accountNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountNumber");
               int availableBalanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "availableBalance");
               int aliasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alias");
               int ownerFirstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerFirstName");
               int ownerLastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerLastName");
               int accountSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountSource");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
               int productIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product");
               int primaryAccountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryAccount");
               int sortingOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortingOrder");
               int favouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");

               // The list is sized to the row count up front, and an empty table yields an empty
               // list rather than null.
               List<BankAccountEntity> accounts = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  // Each String column keeps SQL NULL as Java null, matching the bindNull path on
                  // insert.
                  String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                  String accountNumber = cursor.isNull(accountNumberIndex) ? null : cursor.getString(accountNumberIndex);
                  String availableBalance = cursor.isNull(availableBalanceIndex) ? null : cursor.getString(availableBalanceIndex);
                  String alias = cursor.isNull(aliasIndex) ? null : cursor.getString(aliasIndex);
                  String ownerFirstName = cursor.isNull(ownerFirstNameIndex) ? null : cursor.getString(ownerFirstNameIndex);
                  String ownerLastName = cursor.isNull(ownerLastNameIndex) ? null : cursor.getString(ownerLastNameIndex);
                  String accountSource = cursor.isNull(accountSourceIndex) ? null : cursor.getString(accountSourceIndex);
                  String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                  String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                  String product = cursor.isNull(productIndex) ? null : cursor.getString(productIndex);
                  // primaryAccount is read with no null check, and any nonzero integer becomes
                  // true: 1 gives true and 0 gives false.
                  boolean primaryAccount = cursor.getInt(primaryAccountIndex) != 0;
                  Integer sortingOrder = cursor.isNull(sortingOrderIndex) ? null : Integer.valueOf(cursor.getInt(sortingOrderIndex));
                  Integer favouriteValue = cursor.isNull(favouriteIndex) ? null : Integer.valueOf(cursor.getInt(favouriteIndex));
                  // Decodes favourite back to three states: NULL gives null, 0 gives false, and 1
                  // or any other nonzero value gives true.
                  Boolean favourite = favouriteValue == null ? null : Boolean.valueOf(favouriteValue.intValue() != 0);

                  // Constructor arguments follow the same order as the insert columns: title first
                  // and favourite last.
                  accounts.add(new BankAccountEntity(title, accountNumber, availableBalance, alias, ownerFirstName, ownerLastName, accountSource, id, role, product, primaryAccount, sortingOrder, favourite));
               }

               return accounts;
            } finally {
               cursor.close();
               query.release();
            }
         }
      }, continuation);
   }

   @Override
   public Object getCards(Continuation<? super List<CardEntity>> continuation) {
      // Same pattern as getBankAccounts: a pooled query with no arguments, run outside a
      // transaction and released in the finally.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from cards", 0);
      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<CardEntity>>() {
         @Override
         public List<CardEntity> call() {
            Cursor cursor = DBUtil.query(AccountDaoImpl.this.__db, query, false, null);

            try {
               // The card column indexes are resolved by name before the loop, and a column
               // missing from the table throws immediately.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
               int accountNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountNumber");
               int cardIdVersionNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardIdVersionNumber");
               int cardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardId");
               int embossedNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embossedName");
               int productIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product");
               int cardStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardStatus");
               int paymentSchemeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentScheme");
               int availableBalanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "availableBalance");
               int cardNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardNumber");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int balanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
               int favouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
               int sortingOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortingOrder");

               List<CardEntity> cards = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                  String accountId = cursor.isNull(accountIdIndex) ? null : cursor.getString(accountIdIndex);
                  String accountNumber = cursor.isNull(accountNumberIndex) ? null : cursor.getString(accountNumberIndex);
                  // cardIdVersionNumber comes back as a boxed Integer, or null when the column
                  // holds NULL.
                  Integer cardIdVersionNumber = cursor.isNull(cardIdVersionNumberIndex) ? null : Integer.valueOf(cursor.getInt(cardIdVersionNumberIndex));
                  String cardId = cursor.isNull(cardIdIndex) ? null : cursor.getString(cardIdIndex);
                  String embossedName = cursor.isNull(embossedNameIndex) ? null : cursor.getString(embossedNameIndex);
                  String product = cursor.isNull(productIndex) ? null : cursor.getString(productIndex);
                  String cardStatus = cursor.isNull(cardStatusIndex) ? null : cursor.getString(cardStatusIndex);
                  String paymentScheme = cursor.isNull(paymentSchemeIndex) ? null : cursor.getString(paymentSchemeIndex);
                  String availableBalance = cursor.isNull(availableBalanceIndex) ? null : cursor.getString(availableBalanceIndex);
                  String cardNumber = cursor.isNull(cardNumberIndex) ? null : cursor.getString(cardNumberIndex);
                  String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                  String balance = cursor.isNull(balanceIndex) ? null : cursor.getString(balanceIndex);
                  Integer favouriteValue = cursor.isNull(favouriteIndex) ? null : Integer.valueOf(cursor.getInt(favouriteIndex));
                  // Same favourite decoding as for accounts: NULL gives null, 0 gives false and
                  // nonzero gives true.
                  Boolean favourite = favouriteValue == null ? null : Boolean.valueOf(favouriteValue.intValue() != 0);
                  Integer sortingOrder = cursor.isNull(sortingOrderIndex) ? null : Integer.valueOf(cursor.getInt(sortingOrderIndex));

                  // The argument order matches the card insert columns, with favourite before
                  // sortingOrder at the end.
                  cards.add(new CardEntity(id, accountId, accountNumber, cardIdVersionNumber, cardId, embossedName, product, cardStatus, paymentScheme, availableBalance, cardNumber, title, balance, favourite, sortingOrder));
               }

               return cards;
            } finally {
               cursor.close();
               query.release();
            }
         }
      }, continuation);
   }

   @Override
   public Object insertBankAccounts(final List<BankAccountEntity> accounts, Continuation<? super Unit> continuation) {
      // The whole list is written in one transaction, so a failure on any row rolls back every row
      // inserted before it.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            AccountDaoImpl.this.__db.assertNotSuspendingTransaction();
            AccountDaoImpl.this.__db.beginTransaction();

            try {
               // The adapter binds and executes its INSERT OR REPLACE once for each entity, in
               // list order; an empty list inserts nothing and still commits.
               AccountDaoImpl.this.__insertionAdapterOfBankAccountEntity.insert(accounts);
               // The transaction is marked successful only after every row is inserted, so
               // endTransaction commits; any exception skips this line and the finally rolls back.
               AccountDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               AccountDaoImpl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object insertCards(final List<CardEntity> cards, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            AccountDaoImpl.this.__db.assertNotSuspendingTransaction();
            AccountDaoImpl.this.__db.beginTransaction();

            try {
               // Same as insertBankAccounts for cards: every row in one transaction, with rows
               // whose keys already exist being replaced.
               AccountDaoImpl.this.__insertionAdapterOfCardEntity.insert(cards);
               AccountDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               AccountDaoImpl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
