/*
 * Input checks and display formatting for the shop UI: email and password checks, masking a phone
 * number, joining address fields according to AppConfig.international, striking through text, and
 * turning a byte count into a readable size. The methods keep no state and work only on their
 * arguments, except that displayAddress reads that global setting.
 */
package cn.welrefen.demo.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Patterns

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.enums.Global

import java.math.BigDecimal

object FormatUtil {
    /**
     * mail校验
     */
    fun confirmEmailLegal(email: String): Boolean {
        val pattern = Patterns.EMAIL_ADDRESS
        return pattern.matcher(email).matches()
    }

    /**
     * password校验
     */
    fun confirmPasswordLegal(password: String): Boolean {
        // Only the length is checked: six or more characters pass.
        return password.length >= 6
    }

    fun confirmPhoneLegal() {

    }

    /**
     * hide phone code
     */
    fun hidePhoneNumber(phoneNumber: String): String {
        var phone = phoneNumber
        try {
            // About 40% of the characters are masked. With 11 characters, hideSize is 4,
            // startPosition is 11 rem 4 = 3 and endPosition is 8. replaceRange(3, 7) then puts
            // four stars over indexes 3 to 6, so 13812345678 becomes 138****5678. Under 3
            // characters hideSize is 0, rem throws, and the input comes back unchanged.
            val hideSize = (phone.length * 0.4F).toInt()
            val stringBuilder = StringBuilder()
            (0 until hideSize).map {
                stringBuilder.append("*")
                stringBuilder
            }
            val startPosition: Int = phone.length.rem(hideSize)
            val endPosition: Int = phone.length - startPosition

            phone = if (startPosition > endPosition) {
                phone.replaceRange(endPosition, startPosition - 1, stringBuilder.toString())
            } else {
                phone.replaceRange(startPosition, endPosition - 1, stringBuilder.toString())
            }
        } catch (ignore: Exception) {

        }
        return phone
    }


    /**
     * 显示处理的地址
     */
    fun displayAddress(bean: AddressBean.AddressesBean): String {
        val builder = StringBuilder()
        // DOMESTIC and the fallback branch join zone, city, county and street parts with no
        // separator. INTERNATIONAL puts the street first, follows each part with ", " and leaves
        // out the county. Blank fields add nothing, and a present postcode is wrapped in
        // parentheses, for example "1 Main St, Springfield, US, (12345)".
        when (AppConfig.international) {
            Global.DOMESTIC -> {
                builder.append(if (bean.zone_name.isNullOrBlank()) "" else bean.zone_name)
                builder.append(if (bean.city_name.isNullOrBlank()) "" else bean.city_name)
                builder.append(if (bean.county_name.isNullOrBlank()) "" else bean.county_name)
                builder.append(if (bean.address_1.isNullOrBlank()) "" else bean.address_1)
                builder.append(if (bean.address_2.isNullOrBlank()) "" else bean.address_2)
                builder.append(
                    if (bean.postcode.isNullOrBlank()) "" else "(${bean.postcode})")
            }

            Global.INTERNATIONAL ->{
                builder.append(if (bean.address_1.isNullOrBlank()) "" else "${bean.address_1}, ")
                builder.append(if (bean.address_2.isNullOrBlank()) "" else "${bean.address_2}, ")
                builder.append(if (bean.city_name.isNullOrBlank()) "" else "${bean.city_name}, ")
                builder.append(if (bean.zone_name.isNullOrBlank()) "" else "${bean.zone_name}, ")
                builder.append(if (bean.country_name.isNullOrBlank()) "" else "${bean.country_name}, ")
                builder.append(
                    if (bean.postcode.isNullOrBlank()) "" else "(${bean.postcode})")
            }
            else -> {
                builder.append(if (bean.zone_name.isNullOrBlank()) "" else bean.zone_name)
                builder.append(if (bean.city_name.isNullOrBlank()) "" else bean.city_name)
                builder.append(if (bean.county_name.isNullOrBlank()) "" else bean.county_name)
                builder.append(if (bean.address_1.isNullOrBlank()) "" else bean.address_1)
                builder.append(if (bean.address_2.isNullOrBlank()) "" else bean.address_2)
                builder.append(
                    if (bean.postcode.isNullOrBlank()) "" else "(${bean.postcode})")
            }

        }


        return builder.toString()
    }


    /**
     * 设置字符串状态为中划线显示
     */
    fun getStrikeString(str: String): SpannableString {
        val spannableString = SpannableString(str)
        // The span covers the whole text, from index 0 to its length.
        spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    /**
     * 格式化文件大小
     */
    fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and returns at the first unit whose value is below 1. For
        // example, 1536.0 gives kiloByte 1.5 and megaByte below 1, so the result is "1.50 KB".
        // 500.0 returns "500.0 Byte" without rounding.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "$size Byte"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Built from the Double's string form, so HALF_UP rounding to two places works on the
            // printed decimal and not on the binary value.
            val result = BigDecimal(kiloByte.toString())
            return "${result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result = BigDecimal(megaByte.toString())
            return "${result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} MB"
        }

        val result = BigDecimal(gigaByte.toString())
        return "${result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} GB"
    }
}
