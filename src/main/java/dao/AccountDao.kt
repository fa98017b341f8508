/*
 * Room DAO for the cached accounts and cards. The suspend reads return whole tables, the inserts
 * overwrite rows whose key already exists, and the deletes empty each table.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import no.zalnevik.onlinebank.database.BankAccountEntity
import no.zalnevik.onlinebank.database.CardEntity

/** The cache of the user's accounts and cards (implemented by database.AccountDaoImpl). */
@Dao
interface AccountDao {
  @Query("select * from accounts")
  suspend fun getBankAccounts(): List<BankAccountEntity>

  @Query("select * from cards")
  suspend fun getCards(): List<CardEntity>

  /**
   * REPLACE deletes a row whose primary key already exists and inserts the new one, so inserting a
   * list again updates it.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertBankAccounts(accounts: List<BankAccountEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertCards(cards: List<CardEntity>)

  @Query("delete from accounts")
  suspend fun deleteAllAccounts()

  @Query("delete from cards")
  suspend fun deleteAllCards()
}
