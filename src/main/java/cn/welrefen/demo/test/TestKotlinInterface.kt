/*
 * Holds one optional callback taking a string and a code; only executeListener invokes it, passing
 * an empty string and zero.
 */
package cn.welrefen.demo.test

class TestKotlinInterface {

    private var listener : ((result: String, code: Int) -> Unit )? = null

    fun setListener(listener: (result : String, code :Int)->Unit) {
        this.listener = listener
    }

    private fun executeListener() {
        this.listener?.invoke("", 0)
    }
}
