/*
 * Prepares sharing to Weibo through the Weibo SDK's WbShareHandler. executeShare registers the
 * app, then passes the activity's current intent to doResultIntent together with a
 * WbShareCallback. The two private helpers wrap a text string and a bitmap into the SDK's
 * TextObject and ImageObject.
 */
package cn.welrefen.demo.share.method

import android.graphics.Bitmap
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

class Weibo : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val wbShareHandler = WbShareHandler(activity)
        // registerApp is called before doResultIntent, so the handler is set up by the time the
        // result intent is read.
        wbShareHandler.registerApp()

        wbShareHandler.doResultIntent(activity.intent, object : WbShareCallback {
            override fun onWbShareCancel() {
                //取消
            }

            override fun onWbShareFail() {
                //失败
            }

            override fun onWbShareSuccess() {
                //分享完成

            }
        })

        WeiboMultiMessage()
    }

    private fun getTextObject(content: String): TextObject {
        val textObject = TextObject()
        textObject.text = content
        return textObject
    }

    private fun getImageObject(bitmap: Bitmap): ImageObject {
        val imageObject = ImageObject()
        imageObject.setImageObject(bitmap)
        return imageObject
    }
}
