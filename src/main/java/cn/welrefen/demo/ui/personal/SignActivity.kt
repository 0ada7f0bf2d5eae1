/*
 * Shows the user's check-in reward, day count and points history, and lets them check in. Data
 * flows in a loop: initView and pull-to-refresh call viewModel.getChieckIn, whose result arrives
 * on checkData and fills the views. The check-in button calls addCheckin, and a successful
 * addCheckData result triggers autoRefresh, which runs the refresh listener and so reloads the
 * same data. dataList is shared with the adapter and is refilled in place.
 */
package cn.welrefen.demo.ui.personal

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckinBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.SingAdapter
import cn.welrefen.demo.ui.personal.vm.SignViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SignActivity : ArchActivity<SignViewModel>() {

    override fun setContentLayout() = R.layout.activity_sign
    private lateinit var adapter: SingAdapter
    /**
     * The adapter keeps this same list instance, so for changes to show, it must be cleared and
     * refilled rather than reassigned.
     */
    private val dataList = mutableListOf<CheckinBean.PointsBean>()

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in_text)

        adapter = SingAdapter(dataList)
        findViewById<RecyclerView>(R.id.sign_rc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.sign_rc).addItemDecoration(
            Decoration(ContextCompat.getColor(this,R.color.line_color_light),
                DimensionCompat.dp2px(this,1f)
        ))
        findViewById<RecyclerView>(R.id.sign_rc).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.sign_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.sign_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.sign_refresh).setEnableHeaderTranslationContent(true)
        // Loads the data once on open without a pull gesture; the result still goes through the
        // checkData observer, which calls finishRefresh.
        viewModel.getChieckIn()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.aways_sign).setOnClickListener {
            // The addCheckData observer dismisses this loading dialog whether the check-in
            // succeeds or fails.
            showLoadingDialog()
            viewModel.addCheckin()
        }
        findViewById<SmartRefreshLayout>(R.id.sign_refresh).setOnRefreshListener {
            viewModel.getChieckIn()
        }
    }

    override fun initLiveDate() {
       viewModel.addCheckData.observe(this){
           dismissLoadingDialog()
           toastShort(this, it!!.message)
           if (it.errorCode == HttpCode.SUCCESS.code){
               // autoRefresh plays the refresh animation and fires the refresh listener, so a
               // successful check-in reloads the points and button state through checkData.
               findViewById<SmartRefreshLayout>(R.id.sign_refresh).autoRefresh()
           }
       }
       viewModel.checkData.observe(this){
           if (it!!.errorCode == HttpCode.SUCCESS.code){
               findViewById<SmartRefreshLayout>(R.id.sign_refresh).finishRefresh()
               findViewById<TextView>(R.id.checkout_reward_tv).text = it.rewards
               // any_day is used as a format string with count as its argument; for example, a
               // count of 3 fills its placeholder with 3.
               findViewById<TextView>(R.id.checkout_date_tv).text = String.format(getString(R.string.any_day),it.count)
               dataList.clear()
               dataList.addAll(it.points)
               adapter.notifyDataSetChanged()
               if (dataList.isNotEmpty()){
                   findViewById<LinearLayoutCompat>(R.id.ll_list_content).visibility = View.VISIBLE
               }
               // Every load sets the button's enabled state and text from can_checkin, so after a
               // successful check-in the reload disables the button if the server reports that no
               // further check-in is allowed.
               if(it.can_checkin){
                   findViewById<TextView>(R.id.aways_sign).isEnabled = true
                   findViewById<TextView>(R.id.aways_sign).text = getString(R.string.sign_in_now)
               }else{
                   findViewById<TextView>(R.id.aways_sign).isEnabled = false
                   findViewById<TextView>(R.id.aways_sign).text = getString(R.string.over_sign)
               }
           }else{
               // Passing false ends the refresh animation as failed; the list and button keep
               // their previous state.
               findViewById<SmartRefreshLayout>(R.id.sign_refresh).finishRefresh(false)
               toastShort(this, it.message)
           }

       }
    }
}
