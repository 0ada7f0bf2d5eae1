/*
 * Builds a random 64-character token, each character drawn from 62 digits and letters with a
 * SecureRandom source.
 */
package cn.welrefen.demo.utils

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

object TokenUtil {

    fun generateToken(): String {
        val allowedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val random = SecureRandom().asKotlinRandom()
        return (0 until 64)
            .map { allowedChars.random(random) }
            .joinToString("")
    }
}
