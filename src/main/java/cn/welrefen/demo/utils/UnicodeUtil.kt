package cn.welrefen.demo.utils

/**
 * Unicode编码
 */
object UnicodeUtil {
    
    fun unicodeToString(unicode: String): String {
        val str = unicode.replace("0x", "\\")
        val string = StringBuffer()
        val hex = str.split("\\u")
        for (s in hex.drop(1)) {
            // 编码转成字符 16进制转换成10进制
            string.append(s.toInt(16).toChar())
        }
        return string.toString()
    }
    
    fun stringToUnicode(string: String): String {
        val unicode = StringBuffer()
        for (element in string) {
            // 字符转成编码
            unicode.append("\\u" + Integer.toHexString(element.toInt()))
        }
        return unicode.toString().replace("\\\\", "0x")
    }
}
