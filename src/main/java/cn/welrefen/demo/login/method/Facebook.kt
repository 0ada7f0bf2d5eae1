/*
 * Runs a Facebook login and turns it into a login on the app's own server. executeLogin registers
 * a result callback on the shared LoginManager, forwards the activity's results to a callback
 * manager, then asks for the public_profile permission. On success, setFacebookData fetches the
 * profile through a Graph me request, builds a LoginEntity and passes it with the access token to
 * checkConnect. checkConnect sends the profile to the server's social login call; a reply stores
 * the session and reports success, while an unauthorized HTTP error reports onLoginBind with the
 * entity.
 */
package cn.welrefen.demo.login.method

import android.os.Bundle

import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.intercepter.HttpError
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class Facebook : AbstractLogin() {

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        // A fresh callback manager for each login; it receives results only through the listener
        // set below.
        val manager = CallbackManager.Factory.create()
        // Registered on the singleton LoginManager before the login starts, so the result of the
        // call at the end of this method has a handler.
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                // The profile fetch and server check run asynchronously, and the callback hears
                // the outcome from there rather than here.
                result?.let { setFacebookData(it, activity, callback) }
                LogUtil.d("facebook", result.toString())
            }

            override fun onCancel() {
                // Cancel is reported with the platform's localized Cancel text and code 0; an
                // error below is reported with an empty message and code 1.
                callback.onLoginCancel(activity.getString(android.R.string.cancel), 0)
                LogUtil.d("facebook", "登录取消")
            }

            override fun onError(error: FacebookException) {
                callback.onLoginFailed("", 1)
                LogUtil.d("facebook", error.toString())
            }

        })
        // Without this forwarding the Facebook login result never reaches the callbacks registered
        // above, so no outcome would be reported.
        activity.setOnActivityResultListener { requestCode, resultCode, data ->
            // 将 onActivityResult 转发给 Facebook 的 callbackManager
            manager.onActivityResult(requestCode, resultCode, data)
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    private fun setFacebookData(loginResult: LoginResult, activity: AbstractActivity, callback: ILoginCallback) {
        // The me request returns the fields set below; its callback then takes the current profile
        // if the SDK has one, else builds one from the JSON.
        val request = GraphRequest.newMeRequest(loginResult.accessToken, object : GraphRequest.GraphJSONObjectCallback {
            override
            fun onCompleted(jsonObject: JSONObject?, response: GraphResponse) {
                try {
                    // 刚登录时 SDK 可能还没取到 Profile：用这次 Graph 请求返回的资料
                    val profile = Profile.getCurrentProfile() ?: jsonObject?.let {
                        // getString throws JSONException when id is absent, which the catch below
                        // takes; missing names become empty, so first Ann and last Lee give the
                        // full name Ann Lee.
                        Profile(it.getString("id"), it.optString("first_name"), null, it.optString("last_name"),
                                "${it.optString("first_name")} ${it.optString("last_name")}", null)
                    }
                    if (profile != null) {
                        val pro = profile.getProfilePictureUri(300, 300)
                        LogUtil.i("Login", "ProfilePic" + pro.path + "")
                        val firstName = profile.firstName
                        val lastName = profile.lastName
                        val name = profile.name
                        LogUtil.i("Loginname", "$name")
                        LogUtil.i("Loginimge", "$name")
                        LogUtil.i("LoginFirstName", "$firstName")
                        LogUtil.i("LoginLastName", "$lastName")
                        LogUtil.i("Loginid", "${profile.id}")
                        LogUtil.i("Loginimage", "${profile.getProfilePictureUri(300, 300)}")
                        // The entity keeps the name, a 300 by 300 picture URI, the Facebook id and
                        // the facebook code, ready to hand to onLoginBind if the server replies
                        // unauthorized.
                        val loginEntity = LoginEntity(profile.name, profile.getProfilePictureUri(300, 300).toString(), profile.id, LoginMethod.FACEBOOK.code)
                        checkConnect(activity, profile, loginResult.accessToken.token, loginEntity, callback)
                    } else {
                        // With neither a current profile nor a JSON reply, the Graph error message
                        // is reported, or an empty one when the response has no error.
                        callback.onLoginFailed(response.error?.errorMessage ?: "", 1)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
        val parameters = Bundle()
        // Fields requested from the Graph API; only id and the two names are read in the callback
        // above.
        parameters.putString("fields", "id,email,first_name,last_name,gender")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun checkConnect(activity: AbstractActivity, profile: Profile, faceTokenBean: String, loginEntity: LoginEntity, callback: ILoginCallback) {
        // The last argument is the same 300 by 300 picture URI as in the entity; the request runs
        // on the IO scheduler and its result is handled on the main thread.
        val disposable = RetrofitClient.serverApi.socialLoginCallback(LoginMethod.FACEBOOK.code, profile.id, null, profile.firstName, profile.lastName, faceTokenBean,
                null, profile.getProfilePictureUri(300, 300).toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Token and logged-in flag are stored and the account saved before the events
                    // are posted and before onLoginSuccess is called.
                    AppPreferences.getInstance().token = it.access_token
                    AppPreferences.getInstance().isLogin = true
                    DBHelper.saveAccount(it)
                    RxBus.post(RxEvents.LoginSuccess(it))
                    RxBus.post(RxEvents.UpdateCart())
                    callback.onLoginSuccess("")
                }, {
                    if (it is HttpException) {
                        // An unauthorized status is not reported as failure: the entity built from
                        // the profile goes to onLoginBind instead.
                        if (HttpError.getErrCode(it) == HttpCode.UNAUTHORIZED.code) {
                            callback.onLoginBind(loginEntity)
                        } else {
                            // Any other error, HTTP or not, reports failure with the exception's
                            // localized message and code 0.
                            callback.onLoginFailed(it.localizedMessage, 0)
                        }
                    } else {
                        callback.onLoginFailed(it.localizedMessage, 0)
                    }
                })
        // The subscription is handed to the activity rather than kept by this class.
        activity.subscribeEvent(disposable)
    }
}
