/*
 * Shows the user's balance and transaction list, and reloads both from the view model whenever the
 * balance may have changed. The first load starts in initView; later reloads come from a
 * successful recharge or an UpdateAmount event on RxBus. Every reload ends in the single
 * blanceData observer, which writes the balance text and refills dataList. The adapter keeps a
 * reference to that same list, so it is changed in place and the adapter is then told to redraw.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.personal.adapter.MyBalanceAdapter
import cn.welrefen.demo.ui.personal.vm.MyBlanceViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

class MyBalanceActivity:ArchActivity<MyBlanceViewModel>() {
    /**
     * Assigned in initView; the observer in initLiveDate relies on it being set before the first
     * blanceData emission.
     */
    private lateinit var adapter: MyBalanceAdapter
    /**
     * Owned by this activity and handed to the adapter, so clearing and refilling it is what
     * changes the rows shown.
     */
    private val dataList = ArrayList<BlanceBean.TransactionsBean>()

    override fun setContentLayout(): Int {
        return R.layout.activity_my_balance
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.balance)
        adapter = MyBalanceAdapter(dataList)
        findViewById<RecyclerView>(R.id.my_balance_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_balance_rv).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.line_color_light),
                DimensionCompat.dp2px(this, 10f)
            )
        )
        findViewById<RecyclerView>(R.id.my_balance_rv).adapter = adapter
        // The loading dialog shown next is dismissed by the blanceData observer on success and on
        // error alike.
        viewModel.getBlanceList()
        showLoadingDialog()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.withdraw_btn).setOnClickListener {
            startActivity(Intent(this,MyWithdrawalActivity::class.java))
        }

        findViewById<TextView>(R.id.recharge_btn).setOnClickListener {
            // Reload the balance after a successful recharge
            ActivityResultTools(this).startForResult(Intent(this,RechargeActivity::class.java),1
            ) { requestCode, resultCode, data ->
                if(requestCode==1 && resultCode== RESULT_OK) {
                    viewModel.getBlanceList()
                }
            }
        }
    }

    override fun initLiveDate() {
        // A reload from here or from a recharge shows no loading dialog, but the observer still
        // calls dismiss on every result.
        subscribeEvent(RxBus.receive(RxEvents.UpdateAmount::class.java).subscribe{
            viewModel.getBlanceList()
        })

        viewModel.blanceData.observe(this){
            dismissLoadingDialog()
            if(it!!.errorCode==HttpCode.SUCCESS.code){
                findViewById<TextView>(R.id.my_balance_tv).text=it.balance
                // The list is cleared before the new rows are added, so if addAll throws, the
                // catch still notifies the adapter and the list shows empty rather than stale
                // rows.
                try {
                    dataList.clear()
                    dataList.addAll(it.transactions)
                    adapter.notifyDataSetChanged()
                }catch (e:Exception){
                    adapter.notifyDataSetChanged()
                }
            }else{
                // On an error code the balance text and the list keep their previous contents.
                toastShort(this,it.message)
            }
        }
    }
}
