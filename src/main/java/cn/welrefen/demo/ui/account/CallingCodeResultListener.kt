/*
 * Takes the region picker's reply, stores the chosen dialling code on the sign-in activity and
 * shows it in the region label.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment

class CallingCodeResultListener(private val clickListener: CallingCodeClickListener) : ActivityResultFragment.OnResult {

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 100, the code CallingCodeClickListener sends, with RESULT_OK and an
        // extras bundle is applied; any other reply keeps the current calling code. The label then
        // reads "+" and the code, for example "+44", without a region name.
        if (requestCode == 100 && resultCode == AppCompatActivity.RESULT_OK && intent != null && intent.extras != null) {
            clickListener.activity.callingCode = intent.extras!!.getString("regionCode")
            clickListener.activity.findViewById<TextView>(R.id.sign_in_tv_region).text = "+${clickListener.activity.callingCode}"
        }
    }
}
