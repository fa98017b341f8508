package no.zalnevik.onlinebank.database

import androidx.room.RoomDatabase
import dao.AccountDao

abstract class DatabaseSSF : RoomDatabase() {
    abstract fun getDao(): AccountDao
}
