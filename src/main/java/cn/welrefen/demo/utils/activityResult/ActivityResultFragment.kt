/*
 * Starts activities for a result and sends each result back to the callback registered under its
 * request code.
 */
package cn.welrefen.demo.utils.activityResult

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment

/**
 * Headless fragment that starts an activity for result and hands the result to a callback
 */
class ActivityResultFragment : Fragment() {

    /**
     * Callbacks are keyed by request code, so reusing a code replaces the earlier callback.
     */
    private val callbacks = SparseArray<OnResult>()

    fun startForResult(intent: Intent, requestCode: Int, callback: OnResult) {
        callbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no registered callback is ignored. The entry is removed before the
        // callback is called, so each callback runs at most once.
        val callback = callbacks.get(requestCode) ?: return
        callbacks.remove(requestCode)
        callback.onResult(requestCode, resultCode, data)
    }

    fun interface OnResult {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
