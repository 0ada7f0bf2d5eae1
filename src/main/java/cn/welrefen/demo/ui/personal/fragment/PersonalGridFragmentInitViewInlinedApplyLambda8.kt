package cn.welrefen.demo.ui.personal.fragment

import android.content.Intent

import cn.welrefen.demo.ui.distribution.DistributionCenterActivity

//开启分销中心
internal class PersonalGridFragmentInitViewInlinedApplyLambda8(
    private val fragment: PersonalGridFragment,
    private val createItem: Function3<*, *, *, *>
) : () -> Unit {
    override fun invoke() {
        val context = fragment.context!!
        context.startActivity(Intent(context, DistributionCenterActivity::class.java))
    }
}
