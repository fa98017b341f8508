/*
 * Declares the version-1 Room database over the accounts and cards tables, reached through
 * getDao().
 */
package no.zalnevik.onlinebank.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.AccountDao

@Database(entities = [BankAccountEntity::class, CardEntity::class], version = 1, exportSchema = false)
abstract class DatabaseSSF : RoomDatabase() {
    abstract fun getDao(): AccountDao
}
