package cn.welrefen.demo.utils

/**
 * Javascript interactive interface.
 */
interface JsObj {

    /**
     * Shows the image at the given url.
     */
    fun showImage(url: String)
}
