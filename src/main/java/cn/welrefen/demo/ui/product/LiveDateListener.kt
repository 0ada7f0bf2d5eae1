/*
 * Requires an implementer to supply a ProductDetailActivity through its activity property.
 */
package cn.welrefen.demo.ui.product

interface LiveDateListener {
    val activity: ProductDetailActivity
}
