/*
 * Shares a link to the Facebook app through its share dialog and turns the dialog's outcome into
 * IShareCallback calls with localized messages. The activity's result listener forwards results
 * into a CallbackManager, which is how the registered FacebookCallback gets notified.
 */
package cn.welrefen.demo.share.method

import android.net.Uri
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.CheckThird
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.LogUtil
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

/**
 * 说明: facebook分享
 */
class FaceBook : AbstractShare() {
    override fun executeShare(
        activity: AbstractActivity,
        params: ShareParams,
        callback: IShareCallback
    ) {
        val callbackManager = CallbackManager.Factory.create()
        // If the Facebook app is missing, this fails at once with code 0, before any dialog is
        // built.
        if (!CheckThird.isPackageExisted(activity, "com.facebook.katana")) {
            val msg = activity.getString(R.string.install_facebook)
            callback.onShareFailed(msg, 0)
            return
        }
        val shareDialog = ShareDialog(activity)
        // If canShow returns false, no dialog appears and this method calls nothing on callback.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            // url and imageUrl are parsed with Uri.parse; title and content fill the link's title
            // and description.
            val shareLinkContent: ShareLinkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(params.url))
                .setContentTitle(params.title)
                .setContentDescription(params.content)
                .setImageUrl(Uri.parse(params.imageUrl)).build()
            LogUtil.i("title = ${params.title} contentUrl = ${params.content} imgUrl = ${Uri.parse(params.imageUrl)}")
            shareDialog.show(shareLinkContent)
        }
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result?) {
                val msg = activity.getString(R.string.share_done)
                callback.onShareDone(msg)
            }

            override fun onCancel() {
                val msg = activity.getString(R.string.share_cancel)
                callback.onShareCanceled(msg)
            }

            override fun onError(error: FacebookException) {
                val msg = activity.getString(R.string.share_failed)
                callback.onShareFailed(msg, 0)
            }
        })
        // Replaces the activity's result listener so the dialog's activity result reaches
        // callbackManager and from there the FacebookCallback above.
        activity.setOnActivityResultListener { requestCode, resultCode, data ->
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }
}
