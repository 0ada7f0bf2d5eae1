/*
 * Room data access for account rows: inserts replace on conflict, and login state lives in the
 * isLoginUser column that the logout queries clear and loginUser reads.
 */
package cn.welrefen.demo.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.welrefen.demo.database.entity.Account

@Dao
interface AccountDao {

    /**
     * REPLACE removes a conflicting row and inserts the new one, so saving the same account again
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAccount(account: Account)

    @Delete
    fun deleteAccount(account: Account)

    /**
     * Clears login only on rows whose is_token matches; clearLogin clears it on every row.
     */
    @Query("update account set isLoginUser = 0 where is_token = :token")
    fun logoutUser(token: String)

    @Query("update account set isLoginUser = 0")
    fun clearLogin()

    /**
     * Null when no row has isLoginUser = 1.
     */
    @get:Query("select * from account where isLoginUser = 1")
    val loginUser: Account?

    @Query("select * from account where id = :userId limit 1")
    fun getUserAccount(userId: Int): Account?

    @Query("update account set avatar = :avatar where id = :id")
    fun updateAvatar(id: Int, avatar: String);

    /**
     * Changes a row only when both id and token match, so a stale token updates nothing.
     */
    @Query("update account set firstName = :userName,email=:email,phone=:telephone where id = :userId and is_token = :token")
    fun updateInfo(userId: Int, userName: String, email: String, telephone: String, token: String);

    @Query("update account set cart_num = :num where is_token = :token")
    fun updateCartNum(token: String, num: Long);
}
