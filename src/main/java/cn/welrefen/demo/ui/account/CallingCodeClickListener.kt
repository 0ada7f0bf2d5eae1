/*
 * Tapping the region row opens RegionSelectActivity for a result with request code 100, and
 * CallingCodeResultListener handles the reply.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.view.View

import cn.welrefen.demo.utils.activityResult.ActivityResultTools

class CallingCodeClickListener(val activity: SignInActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityResultTools(activity).startForResult(
            Intent(activity, RegionSelectActivity::class.java),
            100,
            CallingCodeResultListener(this)
        )
    }
}
