/*
 * Coupon kinds, each holding the same one-letter text as its name in type.
 */
package cn.welrefen.demo.enums

enum class CouponType(val type: String) {
    P("P"), F("F")
}
