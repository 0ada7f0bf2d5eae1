/*
 * Action that, when invoked, opens DistributionCenterActivity from the given fragment's context.
 */
package cn.welrefen.demo.ui.personal.fragment

import android.content.Intent

import cn.welrefen.demo.ui.distribution.DistributionCenterActivity

//开启分销中心
internal class DistributionCenterAction(
    private val fragment: PersonalGridFragment
) : () -> Unit {
    override fun invoke() {
        // Throws if the fragment is detached, because its context is then null.
        val context = fragment.context!!
        context.startActivity(Intent(context, DistributionCenterActivity::class.java))
    }
}
