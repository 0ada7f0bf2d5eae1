/*
 * Pairs each order state with the lowercase text held in code.
 */
package cn.welrefen.demo.enums

enum class OrderStatus(val code: String) {
    UNPAID("unpaid"),
    PAID("paid"),
    SHIPPED("shipped"),
    COMPLETED("completed"),
    CANCELLED("cancelled")
}
