/*
 * Supplies the debug Room database through a companion factory, and callers reach stored stream
 * records only through its abstract DAO getter.
 */
package com.zentevio.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zentevio.player.debug.TestStreamDao

/**
 * Room database stored in the file torraria-debug-database. It exposes only the TestStreamDao.
 */
abstract class TorrariaDebugDatabase : RoomDatabase() {
    abstract fun getTestStreamDao(): TestStreamDao

    companion object {
        /**
         * Each call builds a fresh instance and the companion keeps no reference to it, so callers
         * must hold the result to reuse one database.
         */
        fun create(applicationContext: Context): TorrariaDebugDatabase {
            return Room.databaseBuilder(
                applicationContext,
                TorrariaDebugDatabase::class.java,
                "torraria-debug-database"
            ).f().e()
        }
    }
}
