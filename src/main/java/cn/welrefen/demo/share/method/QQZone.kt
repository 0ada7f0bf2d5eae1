/*
 * Shares to QQ Zone through Tencent.shareToQzone, packing ShareParams into a Bundle and mapping
 * the IUiListener results onto IShareCallback with localized messages. Unlike QQFriend, the image
 * goes in as a list and no app name is sent.
 */
package cn.welrefen.demo.share.method

import android.os.Bundle
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * 说明: QQ空间分享
 */
class QQZone : AbstractShare() {
    override fun executeShare(
        activity: AbstractActivity,
        params: ShareParams,
        callback: IShareCallback
    ) {
        val tencent = Tencent.createInstance("[id]", activity)
        val bundle = Bundle().apply {
            // Set to 0 here, where QQFriend uses 1.
            putInt("req_type", 0)
            putString("title", params.title)
            putString("summary", params.content)
            putString("targetUrl", params.url)
            // A null, empty or blank imageUrl leaves the imageUrl key out entirely; otherwise it
            // is wrapped in a one-element ArrayList, so "a.png" becomes ["a.png"].
            if (!params.imageUrl.isNullOrBlank()) {
                val list: ArrayList<String> = ArrayList()
                list.add(params.imageUrl)
                putStringArrayList("imageUrl", list)
            }
        }
        tencent.shareToQzone(activity, bundle, object : IUiListener {
            override fun onComplete(response: Any?) {
                val msg = activity.getString(R.string.share_done)
                callback.onShareDone(msg)
            }

            override fun onCancel() {
                val msg = activity.getString(R.string.share_cancel)
                callback.onShareCanceled(msg)
            }

            // Any error maps to onShareFailed with code 0.
            override fun onError(error: UiError?) {
                val msg = activity.getString(R.string.share_failed)
                callback.onShareFailed(msg, 0)
            }
        })
    }
}
