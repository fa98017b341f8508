/*
 * Supplies Room with the open helper and DAO for this database. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates or drops the accounts and cards tables. When the database
 * opens, the delegate stores the connection and starts the invalidation tracker over those two
 * tables.
 */
package no.zalnevik.onlinebank.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.AccountDao

/**
 * The implementation of DatabaseSSF that Room.databaseBuilder looks up by name (Room's annotation processor does not
 * run in this build): the schema of the two tables, and the project's own DAO, AccountDaoImpl.
 */
class DatabaseSSF_Impl : DatabaseSSF() {
    /**
     * Built on the first getDao call and reused by every later call, so the DAO and this database
     * share one instance.
     */
    private val dao by lazy { AccountDaoImpl(this) }

    override fun getDao(): AccountDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 1. RoomOpenHelper uses it with the identity string passed below to tell a
        // new database file from an existing one.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // accountNumber is the key, so a second row with the same number conflicts. Every
                // other column except primaryAccount may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`title` TEXT, `accountNumber` TEXT NOT NULL, `availableBalance` TEXT, `alias` TEXT, `ownerFirstName` TEXT, `ownerLastName` TEXT, `accountSource` TEXT, `id` TEXT, `role` TEXT, `product` TEXT, `primaryAccount` INTEGER NOT NULL, `sortingOrder` INTEGER, `favourite` INTEGER, PRIMARY KEY(`accountNumber`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `accountId` TEXT, `accountNumber` TEXT, `cardIdVersionNumber` INTEGER, `cardId` TEXT, `embossedName` TEXT, `product` TEXT, `cardStatus` TEXT, `paymentScheme` TEXT, `availableBalance` TEXT, `cardNumber` TEXT, `title` TEXT, `balance` TEXT, `favourite` INTEGER, `sortingOrder` INTEGER, PRIMARY KEY(`id`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `accounts`")
                db.execSQL("DROP TABLE IF EXISTS `cards`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The connection is stored before the tracker is set up on it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "accounts-cards-1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Only changes to these two tables notify observers.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "accounts", "cards")

    override fun clearAllTables() {
        // Empties both tables but keeps them, in two separate statements.
        openHelper.writableDatabase.execSQL("DELETE FROM `accounts`")
        openHelper.writableDatabase.execSQL("DELETE FROM `cards`")
    }
}
