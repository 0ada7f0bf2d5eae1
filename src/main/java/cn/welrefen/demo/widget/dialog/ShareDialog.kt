/*
 * Bottom dialog that shows one grid cell for each ShareMethod constant and runs the matching share
 * when a cell is tapped. A tap passes the constant's type string to share, which picks one of four
 * share classes, gets an instance from ShareFactory and runs it on the hosting activity with the
 * stored ShareParams. Results from IShareCallback are forwarded to OnShareListener: done goes to
 * success, failed to failed and canceled to cancel. setShareParams must be called before any tap
 * or share throws, and a share runs only when the dialog's context is an AbstractActivity.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.enums.ShareMethod
import cn.welrefen.demo.share.ShareFactory
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.share.method.QQFriend
import cn.welrefen.demo.share.method.QQZone
import cn.welrefen.demo.share.method.WechatSession
import cn.welrefen.demo.share.method.WechatTimeline
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShareDialog(context: Context) : AbstractBottomDialog(context) {

    /**
     * lateinit, assigned in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ShareAdapter

    /**
     * 组装ShareParams
     */
    private var shareParams: ShareParams? = null

    fun setShareParams(shareParams: ShareParams) {
        this.shareParams = shareParams
    }

    /**
     * shareFactory for ShareType
     */
    private val shareFactory = ShareFactory()

    /**
     * When this is null, share results are dropped without notice.
     */
    private var onShareListener: OnShareListener? = null

    override fun onCreate() {
        super.onCreate()

        // values() yields every constant in declaration order, laid out four per row.
        adapter = ShareAdapter(ShareMethod.values().asList())
        findViewById<RecyclerView>(R.id.dialog_share_rv).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.dialog_share_rv).adapter = adapter
        // The constant's type string goes to share, which compares it against four known
        // constants.
        adapter.setOnItemClickListener { adapterIn, view, position ->
            val item = adapterIn.getItem(position) as ShareMethod
            this@ShareDialog.share(item.type)
        }

        findViewById<TextView>(R.id.dialog_share_tv_cancel).setOnClickListener {
            this@ShareDialog.dismiss()
        }
    }

    private fun share(type: String) {

        // Precondition: a tap before setShareParams raises this exception instead of starting a
        // share.
        if (shareParams == null) {
            throw RuntimeException("ShareParams Must Not Null")
        }
        // executeShare needs an AbstractActivity; with any other Context the tap does nothing.
        if (context !is AbstractActivity) return
        val activity = context as AbstractActivity

        // A ShareMethod whose type matches none of the four branches triggers nothing. All four
        // branches forward results in the same way.
        if (type == ShareMethod.WECHAT.type) {
            shareFactory.createShare(WechatSession::class.java).executeShare(activity, shareParams!!, object : IShareCallback {
                override fun onShareDone(msg: String) {
                    onShareListener?.onShareSuccess(msg)
                }

                // The numeric code is not passed on; listeners receive only the message.
                override fun onShareFailed(msg: String, code: Int) {
                    onShareListener?.onShareFailed(msg)
                }

                override fun onShareCanceled(msg: String) {
                    onShareListener?.onShareCancel(msg)
                }

            })
        } else if (type == ShareMethod.WECHAT_MOMENTS.type) {
            shareFactory.createShare(WechatTimeline::class.java).executeShare(activity, shareParams!!, object : IShareCallback {
                override fun onShareDone(msg: String) {
                    onShareListener?.onShareSuccess(msg)
                }

                override fun onShareFailed(msg: String, code: Int) {
                    onShareListener?.onShareFailed(msg)
                }

                override fun onShareCanceled(msg: String) {
                    onShareListener?.onShareCancel(msg)
                }

            })

        } else if (type == ShareMethod.QQFRIEND.type) {
            shareFactory.createShare(QQFriend::class.java).executeShare(activity, shareParams!!, object : IShareCallback {
                override fun onShareDone(msg: String) {
                    onShareListener?.onShareSuccess(msg)
                }

                override fun onShareFailed(msg: String, code: Int) {
                    onShareListener?.onShareFailed(msg)
                }

                override fun onShareCanceled(msg: String) {
                    onShareListener?.onShareCancel(msg)
                }

            })
        } else if (type == ShareMethod.QQZONE.type) {
            shareFactory.createShare(QQZone::class.java).executeShare(activity, shareParams!!, object : IShareCallback {
                override fun onShareDone(msg: String) {
                    onShareListener?.onShareSuccess(msg)
                }

                override fun onShareFailed(msg: String, code: Int) {
                    onShareListener?.onShareFailed(msg)
                }

                override fun onShareCanceled(msg: String) {
                    onShareListener?.onShareCancel(msg)
                }

            })
        }

    }

    fun setOnShareListener(listener: OnShareListener) {
        onShareListener = listener
    }


    /**
     * Inner adapter that binds each ShareMethod's icon drawable and its displayId text resource
     * into one item_share cell.
     */
    inner class ShareAdapter(data: List<ShareMethod>) : BaseQuickAdapter<ShareMethod, ShareAdapter.ViewModel>(R.layout.item_share, data) {

        /**
         * holder and item are asserted non-null, so a null from the base adapter throws here.
         */
        override fun convert(holder: ViewModel?, item: ShareMethod?) {
            holder!!.img.setImageResource(item!!.icon)
            holder.tvName.setText(item.displayId)
        }

        /**
         * Both child views are looked up once per holder, and item_share must contain both ids or
         * the !! throws.
         */
        inner class ViewModel(itemView: View) : BaseViewHolder(itemView) {
            val img: ImageView = itemView.findViewById<ImageView>(R.id.item_share_img)!!
            val tvName: TextView = itemView.findViewById<TextView>(R.id.item_share_tv_name)!!
        }
    }

    /**
     * One method per share outcome; the failure method carries only the message, without the code.
     */
    interface OnShareListener {
        fun onShareSuccess(msg: String)
        fun onShareFailed(msg: String)
        fun onShareCancel(msg: String)
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_share
    }
}
