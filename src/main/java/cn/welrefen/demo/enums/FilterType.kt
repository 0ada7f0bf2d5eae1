/*
 * Four kinds of filter: manufacturer, attribute, option and variant.
 */
package cn.welrefen.demo.enums

enum class FilterType {
    MANUFACTURER, ATTRIBUTE, OPTION, VARIANT
}
