package cn.welrefen.demo.enums

/**
 * 全局标识码
 */
enum class Global(code: Int) {
    /**
     * 国际站
     */
    INTERNATIONAL(0),
    /**
     * 国内站
     */
    DOMESTIC(1),
    /**
     * 其他
     */
    OTHER(2)
}
