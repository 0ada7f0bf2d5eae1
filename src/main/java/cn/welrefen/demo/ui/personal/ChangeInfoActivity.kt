/*
 * Lets the logged-in user edit their account name, email, phone, calling code and avatar. initView
 * fills the form from the login user stored in the Room database and picks a single full-name
 * layout or a first/last-name layout with region picker from AppConfig.international. The
 * callingCode field is shared state: initView, configCallingCode or the region picker's result set
 * it, and commit reads it. commit validates the fields and sends them to ChangeInfoViewModel. The
 * LiveData observers registered in initLiveDate close the loading dialog and handle the profile
 * update, settings reload and avatar upload results.
 */
package cn.welrefen.demo.ui.personal

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.RegionSelectActivity
import cn.welrefen.demo.ui.personal.vm.ChangeInfoViewModel
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.android.material.textfield.TextInputLayout
import com.torronix.pic_video.PicVideoTools
import com.tbruyelle.rxpermissions2.RxPermissions
import com.huantansheng.easyphotos.utils.uri.UriUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class ChangeInfoActivity : ArchActivity<ChangeInfoViewModel>() {


    /**
     * Set to "86" in domestic mode, or in international mode to the first calling code or the one
     * chosen in RegionSelectActivity; it stays null when no calling codes are cached, and commit
     * then sends null.
     */
    private var callingCode: String? = null  //国际区号

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.account_information)

        // With no stored login user this returns before any field is filled or configCallingCode
        // runs, so the form stays empty and the region row gets no click listener.
        val userInfo = DBHelper.getRoom().accountDao().loginUser ?: return

        // Domestic mode has one full-name field, and its text is saved as firstName; international
        // mode splits the name and adds the region row.
        if (AppConfig.international == Global.DOMESTIC) {
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_name).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.change_info_ll_full_name).visibility = View.VISIBLE

            //名字
            findViewById<AppCompatEditText>(R.id.change_info_et_full_name)
                .setText(userInfo.firstName)

            //国际码不做处理
            callingCode = "86"

        } else {
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_name).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.change_info_ll_full_name).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).visibility = View.VISIBLE

            //国际码
            configCallingCode()

            //first name
            findViewById<AppCompatEditText>(R.id.change_info_et_first_name)
                .setText(userInfo.firstName)

            //last name
            findViewById<AppCompatEditText>(R.id.change_info_et_last_name)
                .setText(userInfo.lastName)
        }


        //邮箱，已有则不可更改
        if (!userInfo.email.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_email)
                .setText(userInfo.email)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).isEnabled = false
        }

        // 手机号；
        if (!userInfo.phone.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone)
                .setText(userInfo.phone)
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).isEnabled = false
            // The calling code belongs to the stored phone, so locking the phone also stops the
            // region row from being tapped.
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).isClickable = false
        }

        //头像
        loadUri(findViewById<CircleImageView>(R.id.iv_photo), userInfo.avatar)

    }


    override fun initListener() {
        findViewById<Button>(R.id.change_info_btn_ok).setOnClickListener {
            commit()
        }

        findViewById<ConstraintLayout>(R.id.cl_photo).setOnClickListener {
            val rxPermissions = RxPermissions(this)
            // With several permissions, RxPermissions emits one boolean that is true only if all
            // of them are granted, so a denied camera alone blocks photo selection.
            val subscribe = rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe {
                if (it) {
                    this.selectPhoto()
                } else {
                    toastShort(this, this.getString(R.string.no_authority))
                }
            }
            subscribeEvent(subscribe)
        }
    }

    override fun initLiveDate() {
        viewModel.changeInfoData.observe(this) {
            this.dismissLoadingDialog()
            // On success the response is posted as a LoginSuccess event and a cart refresh is
            // requested before the screen closes; on failure only the server message is shown and
            // the form stays open.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                RxBus.post(RxEvents.LoginSuccess(it))
                RxBus.post(RxEvents.UpdateCart())

                toastShort(this, it.message)
                finish()
            } else {
                toastShort(this, it.message)
            }
        }

        // Settings are only requested from the retry click in configCallingCode; on success the
        // cache is filled and configCallingCode runs again, replacing the retry listener with the
        // region picker.
        viewModel.settingsBaseData.observe(this) {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else {
                toastShort(this, it.message)
            }
        }

        viewModel.uploadAvatarData.observe(this) {
            dismissLoadingDialog()
            // The server message is toasted for both success and failure, but the avatar image is
            // only reloaded on success.
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                Log.i("打印", "头像修改结果: " + it.avatar)
                loadUri(findViewById<CircleImageView>(R.id.iv_photo), it.avatar)
            }
        }
    }

    /**
     * 国际码选择
     */
    private fun configCallingCode() {

        // The first calling-code entry is the default, e.g. name "Canada" and code "1" give the
        // label "Canada (+1)".
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            val localRegionName = StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            val defRegion = "$localRegionName (+$callingCode)"
            findViewById<TextView>(R.id.change_info_tv_region).text = defRegion

            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).setOnClickListener {
                val intent = Intent(this, RegionSelectActivity::class.java)
                // The result arrives in this callback; a cancelled pick or a result without extras
                // leaves callingCode and the label unchanged.
                ActivityResultTools(this).startForResult(intent, 100) { requestCode, resultCode, data ->
                    if (requestCode == 100 && resultCode == RESULT_OK) {
                        data?.let {
                            if (data.extras != null) {
                                callingCode = data.extras!!.getString("regionCode")
                                val region =
                                    data.extras!!.getString("regionName") + " (+" + callingCode + ")"
                                findViewById<TextView>(R.id.change_info_tv_region).text = region
                            }
                        }
                    }
                }
            }
        } else {
            // With no cached calling codes the row becomes a retry button that fetches settings
            // and shows the loading dialog, which the settingsBaseData observer closes.
            findViewById<TextView>(R.id.change_info_tv_region).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.change_info_ll_region).setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    /**
     * 选择头像
     */
    fun selectPhoto() {
        //比如只需要单图选择裁剪
        PicVideoTools(this).select(false, 1) { resultList ->
            for (media in resultList) {
                // A cropped file is preferred; otherwise the picked item's Uri string is resolved
                // to a file path before upload.
                val path =
                    if (media.cropPath.isNullOrEmpty()) UriUtils.getPathByUri(
                        this,
                        Uri.parse(media.path)
                    ) else media.cropPath
                // Each returned item starts its own upload and loading dialog, though the picker
                // is asked for a single item.
                viewModel.uploadAvatar(File(path))
                showLoadingDialog()
            }
        }
    }


    /**
     * 提交
     */
    private fun commit() {
        // Checks run in a fixed order: name, last name, phone, email; the first failure marks and
        // focuses that field and returns without a request.
        val phone = findViewById<AppCompatEditText>(R.id.change_info_et_telephone).text.toString()
        val email = findViewById<AppCompatEditText>(R.id.change_info_et_email).text.toString()
        val firstName: String
        // Stays null in domestic mode, so the view model receives no last name there.
        var lastName: String? = null
        if (AppConfig.international == Global.DOMESTIC) {
            //姓名
            firstName = findViewById<AppCompatEditText>(R.id.change_info_et_full_name).text.toString()

        } else {
            //first name
            firstName =
                findViewById<AppCompatEditText>(R.id.change_info_et_first_name).text.toString()

            //last name
            lastName =
                findViewById<AppCompatEditText>(R.id.change_info_et_last_name).text.toString()
        }
        if (firstName.isBlank()) {
            if (AppConfig.international == Global.DOMESTIC) {
                findViewById<AppCompatEditText>(R.id.change_info_et_full_name).error =
                    getString(R.string.fullname_required)
                findViewById<AppCompatEditText>(R.id.change_info_et_full_name).requestFocus()
            } else {
                findViewById<AppCompatEditText>(R.id.change_info_et_first_name).error =
                    getString(R.string.input_first_name)
                findViewById<AppCompatEditText>(R.id.change_info_et_first_name).requestFocus()
            }
            return
        }

        // The last name is only required in international mode.
        if (AppConfig.international == Global.INTERNATIONAL && lastName.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_last_name).error =
                getString(R.string.input_last_name)
            findViewById<AppCompatEditText>(R.id.change_info_et_last_name).requestFocus()
            return
        }

        if (phone.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).error =
                getString(R.string.phone_required)
            findViewById<AppCompatEditText>(R.id.change_info_et_telephone).requestFocus()
            return
        }


        if (email.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_info_et_email).error =
                getString(R.string.email_required)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).requestFocus()
            return
        } else if (email.isNotBlank() && !FormatUtil.confirmEmailLegal(email)) {
            // The email field may have been locked in initView because it came from the stored
            // user, so it is enabled again to let an invalid address be corrected.
            findViewById<AppCompatEditText>(R.id.change_info_et_email).isEnabled = true
            findViewById<AppCompatEditText>(R.id.change_info_et_email).error =
                getString(R.string.input_legal_email)
            findViewById<AppCompatEditText>(R.id.change_info_et_email).requestFocus()
            return
        }


        // callingCode may still be null here (see the field); the loading dialog is closed by the
        // changeInfoData observer.
        viewModel.changeInfo(firstName, lastName, email, phone, callingCode, 0)
        showLoadingDialog()
    }


    override fun setContentLayout(): Int {
        return R.layout.activity_change_info
    }
}
