/*
 * Starts activities for a result through one shared headless ActivityResultFragment, so the caller
 * gets the result as a callback instead of through onActivityResult.
 */
package cn.welrefen.demo.utils.activityResult

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Starts an activity for result without overriding onActivityResult
 */
class ActivityResultTools private constructor(manager: FragmentManager) {

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    /**
     * Reuses the fragment already added to this manager under TAG, or else adds one. commitNow
     * attaches it at once, so startForResult can be called right after construction.
     */
    private val fragment: ActivityResultFragment =
        manager.findFragmentByTag(TAG) as ActivityResultFragment?
            ?: ActivityResultFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }

    fun startForResult(intent: Intent, requestCode: Int, callback: ActivityResultFragment.OnResult) {
        fragment.startForResult(intent, requestCode, callback)
    }

    private companion object {
        const val TAG = "ActivityResultFragment"
    }
}
