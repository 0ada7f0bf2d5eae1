/*
 * Shows the user's reward total and reward history. `initView` sets up the list, requests rewards
 * from the view model and shows a loading dialog. The observer in `initLiveDate` closes the
 * dialog, counts the total up from 0 over one second and replaces `dataList` with the returned
 * rewards. On an error reply it only shows the server message as a toast.
 */
package cn.welrefen.demo.ui.personal

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.RewardBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.RewardHistoryAdapter
import cn.welrefen.demo.ui.personal.vm.MyRewardViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import kotlinx.android.synthetic.main.activity_my_reward.*

/**
 *  我的奖励
 */
class MyRewardActivity : ArchActivity<MyRewardViewModel>() {

    private lateinit var adapter: RewardHistoryAdapter
    // Handed to the adapter and only changed in place, followed by `notifyDataSetChanged`.
    private val dataList = ArrayList<RewardBean.RewardsBean>()

    override fun setContentLayout(): Int {
        return R.layout.activity_my_reward
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_rewards)
        adapter = RewardHistoryAdapter(dataList)
        my_reward_rv.layoutManager = LinearLayoutManager(this)
        my_reward_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(
                    this,
                    R.color.line_color_light
                ), DimensionCompat.dp2px(this, 0.5f)
            )
        )
        my_reward_rv.adapter = adapter
        // The only request on this screen; there is no refresh, so the data loads only when the
        // view is initialised.
        viewModel.getReward()
        showLoadingDialog()
    }


    override fun initLiveDate() {
        viewModel.myRewardData.observe(this, Observer { data ->
            dismissLoadingDialog()
            // The dialog is dismissed before the check, so success and error replies both close
            // it.
            if (data.errorCode == HttpCode.SUCCESS.code) {
                //默认动画
                val animator = ValueAnimator.ofInt(0, data.reward_total)
                animator.addUpdateListener { valueAnimator: ValueAnimator ->
                    my_reward_tv_score.text = (data.reward_total * valueAnimator.animatedFraction).toInt().toString()
                }
                animator.duration = 1000
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.start()

                try {
                    dataList.clear()
                    dataList.addAll(data.rewards)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            } else {
                // On failure the total and the list are left unchanged; only the message is shown.
                toastShort(this@MyRewardActivity, data.message)
            }
        })
    }

}
