/*
 * Registration by telephone or by email, each with its lowercase type text.
 */
package cn.welrefen.demo.enums

enum class RegisterType(val type: String) {
    TELEPHONE("telephone"), EMAIL("email")
}
