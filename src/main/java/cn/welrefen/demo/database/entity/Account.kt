package cn.welrefen.demo.database.entity

/**
 * 账户信息
 *
 * @property _id person id
 * @property firstName first name
 * @property lastName last name
 * @property username user name
 * @property phone phone number
 * @property callingCode calling code of the phone number
 * @property email electronic mailbox
 * @property token session token
 * @property avatar avatar
 * @property unpaidOrders the number of orders to be pending
 * @property paidOrders the number of orders that have been paid
 * @property shippedOrders the number of orders that have been shipped (can pick up the goods)
 * @property nonReviewedOrders the number of orders to be commented on
 */
data class Account(
    var _id: Int,
    var firstName: String,
    var lastName: String?,
    @Deprecated(message = "Use first_name and last_name instead")
    var username: String?,
    var phone: String?,
    var callingCode: String?,
    var email: String?,
    var token: String?,
    var avatar: String?,
    var unpaidOrders: Int = 0,
    var paidOrders: Int = 0,
    var shippedOrders: Int = 0,
    var nonReviewedOrders: Int = 0,
    var cart_num: Long = 0,
    var isLogin: Boolean,
    var balance: String,
    var reward: String,
    var coupon: String,
    var wishlist: String
) {
    /**
     * Replaces the generated data class toString, so a property added to the constructor shows up
     * here only when it is also added to this template by hand.
     */
    override fun toString(): String {
        // Non-null strings are wrapped in single quotes and nullable ones are not, so a null
        // lastName prints bare as null.
        return "Account(_id=$_id, firstName='$firstName', lastName=$lastName, username=$username, phone=$phone, callingCode=$callingCode, email=$email, token=$token, avatar=$avatar, unpaidOrders=$unpaidOrders, paidOrders=$paidOrders, shippedOrders=$shippedOrders, nonReviewedOrders=$nonReviewedOrders, cart_num=$cart_num, isLogin=$isLogin, balance='$balance', reward='$reward', coupon='$coupon', wishlist='$wishlist')"
    }
}
