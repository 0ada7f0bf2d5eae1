/*
 * Declares the Room database with the Account table at schema version 2 and exposes its DAO.
 */
package cn.welrefen.demo.database

import androidx.room.Database
import androidx.room.RoomDatabase
import cn.welrefen.demo.database.dao.AccountDao
import cn.welrefen.demo.database.entity.Account

@Database(entities = [Account::class], version = 2)
abstract class AppRoom : RoomDatabase() {

    abstract fun accountDao(): AccountDao
}
