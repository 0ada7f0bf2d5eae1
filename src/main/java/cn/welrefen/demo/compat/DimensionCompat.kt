/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
 */
package cn.welrefen.demo.compat

import android.content.Context

object DimensionCompat {

    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
