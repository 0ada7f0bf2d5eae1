/*
 * Shows the distribution center screen: a four-column grid of eight function cells, the user's
 * profile header and a messages entry. Whether the grid cells and the messages entry open their
 * screens depends on enableClick. It starts false and is changed only by the distributionData
 * observer: true on a success code, or false with a stored reason on a check-error code. Until a
 * success result arrives, taps either show the stored reason in a dialog or do nothing. Pulling
 * the refresh header enlarges the header image in proportion to the drag.
 */
package cn.welrefen.demo.ui.distribution

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.local.TextImageResBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.DistributionFunctionAdapter
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.ui.personal.ChangeInfoActivity
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.GridDecoration
import com.pedaily.yc.ycdialoglib.fragment.CustomDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 分销中心
 */
class DistributionCenterActivity : ArchActivity<DistributionViewModel>() {

    /**
     * Created in initView and used in initListener, so initView must run before initListener or
     * the access throws UninitializedPropertyAccessException.
     */
    private lateinit var functionAdapter: DistributionFunctionAdapter

    /**
     * Stays false when the user is not logged in, because no request is made then, so grid taps
     * and the messages entry do nothing.
     */
    private var enableClick = false

    //分销不可用时点击需要提示的原因
    private var clickMessage: String? = null

    /**
     * Filled from the success result's referrer_url and passed to the QR-code screen under the key
     * "customerId". While it is null or blank, the QR cell does nothing.
     */
    private var referrerUrl: String? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_distribution_center
    }

    override fun initView() {
        this.immersiveStyle()
        this.showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_center)

        // The click handler in initListener dispatches by position, so index 0 must stay the
        // commission entry and index 7 the topics entry. Reordering or inserting items here
        // changes which screen each cell opens.
        val list = mutableListOf<TextImageResBean>()
        list.add(TextImageResBean(getString(R.string.my_commission), R.drawable.commission))
        list.add(TextImageResBean(getString(R.string.members), R.drawable.member))
        list.add(TextImageResBean(getString(R.string.my_team), R.drawable.team))
        list.add(TextImageResBean(getString(R.string.hero_list), R.drawable.hero))
        list.add(TextImageResBean(getString(R.string.distribution_orders), R.drawable.zixun))
        list.add(TextImageResBean(getString(R.string.my_qr_code), R.drawable.qrcode))
        list.add(TextImageResBean(getString(R.string.distribution_products), R.drawable.share))
        list.add(TextImageResBean(getString(R.string.distribution_topics), R.drawable.article))
        functionAdapter = DistributionFunctionAdapter(list)
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.distribution_function_rv).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.distribution_function_rv).adapter = functionAdapter
        // Separator width is 0.5 dp passed through DimensionCompat.dp2px.
        findViewById<RecyclerView>(R.id.distribution_function_rv).addItemDecoration(
            GridDecoration(DimensionCompat.dp2px(this, 0.5F))
        )
    }

    override fun initListener() {
        functionAdapter.setOnItemClickListener { _, _, position ->
            if (!enableClick) {
                clickMessage?.let { showDialog(it) }
                return@setOnItemClickListener
            }
            when (position) {
                0 -> startActivity(Intent(this, MyCommissionActivity::class.java))
                // Members and team open the same activity and differ only in the "type" extra: 1
                // for members, 2 for team.
                1 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    val memberIntent = Intent(this, MemberOrTeamActivity::class.java)
                    memberIntent.putExtras(bundle)
                    startActivity(memberIntent)
                }
                2 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    val teamIntent = Intent(this, MemberOrTeamActivity::class.java)
                    teamIntent.putExtras(bundle)
                    startActivity(teamIntent)
                }
                3 -> startActivity(Intent(this, HeroListActivity::class.java))
                4 -> startActivity(Intent(this, DistributionOrderActivity::class.java))
                5 -> {
                    if (referrerUrl.isNullOrBlank()) return@setOnItemClickListener
                    val bundle = Bundle()
                    bundle.putString("customerId", referrerUrl)
                    val qrcIntent = Intent(this, MyQRCodeActivity::class.java)
                    qrcIntent.putExtras(bundle)
                    startActivity(qrcIntent)
                }
                6 -> startActivity(Intent(this, DistributionProductsActivity::class.java))
                7 -> startActivity(Intent(this, DistributionTopicsActivity::class.java))
                else -> {
                }
            }
        }
        findViewById<SmartRefreshLayout>(R.id.distribution_refresh).setOnMultiPurposeListener(object :
            SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // The avatar grows linearly with the pull fraction: a percent of 0 gives scale
                // 1.0, 0.5 gives 1.25 and 1.0 gives 1.5.
                findViewById<ImageView>(R.id.f_personal_img_head).scaleX = 1.0f + percent * 0.5f
                findViewById<ImageView>(R.id.f_personal_img_head).scaleY = 1.0f + percent * 0.5f
            }
        })
        findViewById<TextView>(R.id.member_btn).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.account_btn).setOnClickListener { startActivity(Intent(this, ChangeInfoActivity::class.java)) }
        findViewById<TextView>(R.id.distribution_msg).setOnClickListener {
            if (!enableClick) {
                clickMessage?.let { showDialog(it) }
                return@setOnClickListener
            }
            val useMessageIntent = Intent(this, MessageListActivity::class.java)
            startActivity(useMessageIntent)
        }
    }

    /**
     * Logged-out users get only the launcher icon as the avatar, no request is made and taps stay
     * disabled. The request is issued before the observer is attached. LiveData still delivers its
     * latest value once the observer becomes active.
     */
    override fun initLiveDate() {
        if (AppPreferences.getInstance().isLogin) {
            viewModel.getDistributionInfo()
            viewModel.distributionData.observe(this, Observer {
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    referrerUrl = it.referrer_url
                    // For example, a msg_count of 3 shows the your_message text followed by "(3)".
                    findViewById<TextView>(R.id.distribution_msg).text = "${getString(R.string.your_message)}(${it.msg_count})"
                    val photoUrl = it.avatar

                    val callPhone = it.telephone
                    if (callPhone.isNotBlank()) {
                        // Phone and account text are replaced only when non-blank, so blank values
                        // leave the previous text in place.
                        findViewById<TextView>(R.id.my_phone).text = FormatUtil.hidePhoneNumber(callPhone)
                    }

                    val account = it.firstname
                    if (account.isNotBlank()) {
                        findViewById<TextView>(R.id.my_account).text = it.firstname + " (ID: ${it.customer_id})"
                    }
                    findViewById<CircleImageView>(R.id.distribution_img_avatar).loadUri(photoUrl)
                    enableClick = true
                } else if (it.errorCode == HttpCode.CHECK_ERROR.code) {
                    enableClick = false
                    clickMessage = it.message
                    findViewById<TextView>(R.id.distribution_msg).text = "${getString(R.string.your_message)}(0)"
                    findViewById<TextView>(R.id.my_phone).text = "——"
                    findViewById<TextView>(R.id.my_account).text = "——"
                    showDialog(it.message)
                } else {
                    findViewById<TextView>(R.id.distribution_msg).text = "${getString(R.string.your_message)}(0)"
                    findViewById<TextView>(R.id.my_phone).text = "——"
                    findViewById<TextView>(R.id.my_account).text = "——"
                    toastShort(this, it.message)
                }
            })
        } else {
            findViewById<CircleImageView>(R.id.distribution_img_avatar).setImageResource(R.mipmap.ic_launcher)
        }
    }

    /**
     * The dialog closes on a tap outside it or on OK. OK goes through the library's static
     * dismissDialogFragment call.
     */
    private fun showDialog(content: String) {
        CustomDialogFragment
            .create(supportFragmentManager)
            .setTitle(getString(R.string.dialog_tips))
            .setContent(content)
            .setDimAmount(0.2F)
            .setTag("dialog")
            .setOkContent(getString(R.string.ok))
            .setCancelOutside(true)
            .setOkListener {
                CustomDialogFragment.dismissDialogFragment()
            }
            .show()
    }
}
