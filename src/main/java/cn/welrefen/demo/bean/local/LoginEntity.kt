/*
 * Login data; avatar is the only field that may be null.
 */
package cn.welrefen.demo.bean.local

data class LoginEntity(
    val nickname: String,
    val avatar: String?,
    val uid: String,
    val type: String
)
