/*
 * Owns a lazily built Room database and converts between the server login model and the stored
 * Account row. getRoom builds the database on first use and caches it. saveAccount maps a
 * LoginBean to an Account, lets the DAO replace any conflicting row, then posts an update event.
 * getAccount reads the logged-in row back into a fresh LoginBean and posts the same event.
 * Main-thread queries are allowed, so these methods run synchronously on whatever thread calls
 * them.
 */
package cn.welrefen.demo.database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.welrefen.demo.App
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.entity.Account
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents

object DBHelper {

    /**
     * Moving from version 1 to 2 deletes every account row instead of converting it, so getAccount
     * returns null until the next saveAccount.
     */
    private val merge1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("delete from account")
        }
    }

    /**
     * Null until the first getRoom call, then reused for every later call.
     */
    private var room: AppRoom? = null

    fun getRoom(): AppRoom {
        // Builds only when room is null and stores the new instance through also, so the database
        // is opened once.
        return room ?: Room.databaseBuilder(
            App.instance,
            AppRoom::class.java, "OpenCart2.0.db"
        ).allowMainThreadQueries().addMigrations(merge1To2).build().also {
            room = it
        }
    }

    /**
     * 保存个人账号
     */
    fun saveAccount(loginBean: LoginBean) {
        // numbers may be null; balance, reward, coupon and wishlist are then stored as "0".
        val accountBalanceBean = loginBean.numbers
        // Fields are positional and must follow Account's constructor order; the display name is
        // the first name alone when the last name is empty, e.g. "Ann" and "" give "Ann", else
        // "Ann Lee".
        val personal = Account(
            loginBean.customer_id,
            loginBean.firstname,
            loginBean.lastname,
            if (loginBean.lastname.isEmpty()) loginBean.firstname else loginBean.firstname + " " + loginBean.lastname,
            loginBean.telephone,
            loginBean.calling_code,
            loginBean.email,
            loginBean.access_token,
            loginBean.avatar,
            loginBean.unpaid_orders,
            loginBean.paid_orders,
            loginBean.shipped_orders,
            loginBean.unreviewed_order_products,
            loginBean.cart_number,
            true,
            accountBalanceBean?.balance ?: "0",
            accountBalanceBean?.reward ?: "0",
            accountBalanceBean?.coupon ?: "0",
            accountBalanceBean?.wishlist ?: "0"
        )
        // The insert completes before the event is posted, so subscribers that query the database
        // see the new row.
        getRoom().accountDao().insertAccount(personal)
        RxBus.post(RxEvents.UpdatePersonal(loginBean))
    }

    /**
     * 获取个人账号
     */
    fun getAccount(): LoginBean? {
        var loginBean: LoginBean? = null
        // Without a logged-in row, loginBean stays null and no event is posted.
        getRoom().accountDao().loginUser?.let {
            loginBean = LoginBean()
            loginBean!!.customer_id = it._id
            loginBean!!.firstname = it.firstName
            loginBean!!.lastname = it.lastName
            loginBean!!.email = it.email
            loginBean!!.telephone = it.phone
            loginBean!!.calling_code = it.callingCode
            loginBean!!.avatar = it.avatar
            // Both avatar fields are filled from the single stored avatar column.
            loginBean!!.social_avatar = it.avatar
            loginBean!!.cart_number = it.cart_num
            loginBean!!.access_token = it.token
            loginBean!!.unpaid_orders = it.unpaidOrders
            loginBean!!.paid_orders = it.paidOrders
            loginBean!!.shipped_orders = it.shippedOrders
            loginBean!!.unreviewed_order_products = it.nonReviewedOrders
            val numbers =
                LoginBean.NumbersBean()
            numbers.balance = it.balance
            numbers.reward = it.reward
            numbers.coupon = it.coupon
            numbers.wishlist = it.wishlist
            loginBean!!.numbers = numbers
            // Every successful read also notifies subscribers, just as saveAccount does.
            RxBus.post(RxEvents.UpdatePersonal(loginBean!!))
        }
        return loginBean
    }
}
