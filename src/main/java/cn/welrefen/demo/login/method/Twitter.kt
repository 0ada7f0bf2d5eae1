/*
 * Starts Twitter sign-in through TwitterAuthClient and reports an authorization failure to the
 * ILoginCallback with code 0. A helper can then ask Twitter for the user's email using the active
 * session, but only when a name and user id are present.
 */
package cn.welrefen.demo.login.method

import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.ui.AbstractActivity

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

class Twitter : AbstractLogin() {

    /**
     * Set in executeLogin; getTwitterUserEmail reads it, so calling that method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var twitterClient: TwitterAuthClient

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        twitterClient = TwitterAuthClient()
        twitterClient.authorize(activity, object : Callback<TwitterSession>() {

            override fun success(result: Result<TwitterSession>?) {
                val name = result?.data?.userName
                val userId = result?.data?.userId
            }

            override fun failure(exception: TwitterException?) {
                callback.onLoginFailed(exception?.message, 0)
            }
        })
    }

    private fun getTwitterUserEmail(name: String?, userId: Long?, callback: ILoginCallback) {
        // The active session comes from TwitterCore's session manager and may be null.
        val session: TwitterSession? = TwitterCore.getInstance().sessionManager.activeSession

        // A null or empty name, or a null user id, skips the email request.
        if (!name.isNullOrEmpty() && userId != null) {
            twitterClient.requestEmail(session, object : Callback<String>() {

                override fun success(result: Result<String>?) {

                }

                override fun failure(exception: TwitterException?) {

                }
            })

        } else {
            // Failure is reported with an empty message and code 0.
            callback.onLoginFailed("", 0)
        }
    }

}
