/*
 * Creates or edits an address, choosing between two field layouts from AppConfig.international.
 * initView sets which fields are visible and picks a default calling code. If the intent has
 * extras, it fills the form from the JSON under "address" and turns on edit mode. initListener
 * wires the region picker, the calling-code picker and the save button, and initLiveDate reacts to
 * the view model's results. The selected region ids live in four nullable fields that are shared
 * by the prefill, the region dialog callback and saveAddress. saveAddress checks the input and
 * then calls updateAddress or createAddress, and a successful result returns RESULT_OK and closes
 * the page.
 */
package cn.welrefen.demo.ui.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.local.IRegionEntity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.RegionSelectActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.RegionDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * 地址编辑页面
 */
class AddressEditActivity : ArchActivity<AddressViewModel>() {
    /**
     * Returns the layout resource that the ArchActivity base uses as this page's content.
     */
    override fun setContentLayout(): Int {
        return R.layout.activtiy_address_edit;
    }

    /**
     * Set to true only after an address has been read from the intent, and decides between update
     * and create in saveAddress.
     */
    private var editMode = false;
    /**
     * Read with !! in edit mode, so it must be set from the parsed bean whenever editMode is true.
     */
    private var addressId: Int? = null;
    /**
     * Sent with each save. It comes from the first calling code by default, from a calling code
     * that matches the prefilled address, or from RegionSelectActivity, and it stays null if the
     * list is empty and nothing is picked.
     */
    private var callingCode: String? = null;

    override fun initView() {
        immersiveStyle();
        showToolbar();
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setTitle(R.string.edit);

        // The page reports a canceled result unless the createAddressData observer later switches
        // it to RESULT_OK, so leaving with back tells the caller nothing changed.
        setResult(Activity.RESULT_CANCELED);

        // The dialog must exist before initListener registers a region listener on it and before
        // handleRegionData fills it.
        regionDialog = RegionDialog(this);

        // International mode uses separate first and last names, a calling-code row, a city and a
        // second address line, while domestic mode uses one full-name field and hides those views.
        // If the value is neither, the layout defaults are left as they are.
        if (AppConfig.international == Global.INTERNATIONAL) {
            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_name).visibility = View.VISIBLE;

            findViewById<TextInputLayout>(R.id.address_edit_ll_full_name).visibility = View.GONE;
            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code).visibility = View.VISIBLE;
            findViewById<AppCompatEditText>(R.id.address_edit_et_city).visibility = View.VISIBLE;
            findViewById<TextInputLayout>(R.id.address_edit_tl_add2).visibility = View.VISIBLE;
            findViewById<AppCompatEditText>(R.id.address_edit_et_add2).visibility = View.VISIBLE;
        } else if (AppConfig.international == Global.DOMESTIC) {

            findViewById<TextInputLayout>(R.id.address_edit_ll_full_name).visibility = View.VISIBLE;

            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_name).visibility = View.GONE;
            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code).visibility = View.GONE;
            findViewById<AppCompatEditText>(R.id.address_edit_et_city).visibility = View.GONE;
            findViewById<TextInputLayout>(R.id.address_edit_tl_add2).visibility = View.GONE;
            findViewById<AppCompatEditText>(R.id.address_edit_et_add2).visibility = View.GONE;
        }

        // Runs before the prefill, so a calling code saved on the address can replace the default
        // first entry.
        configCallingCode();

        // 编辑地址模式
        intent.apply {
            // Any extras at all switch the page to edit mode, and the address is expected as a
            // JSON string under the "address" key.
            if (extras != null) {
                val string = extras!!.getString("address");
                val addressBean = Gson().fromJson(string, AddressBean.AddressesBean::class.java)

                if (AppConfig.international == Global.INTERNATIONAL) {
                    findViewById<AppCompatEditText>(R.id.address_edit_et_first_name)
                        .setText(addressBean.firstname)
                    findViewById<AppCompatEditText>(R.id.address_edit_et_last_name)
                        .setText(addressBean.lastname)

                    // The international label reads country, zone, city, and the matching ids are
                    // copied so that saving again keeps this region without reopening the dialog.
                    findViewById<TextView>(R.id.address_edit_tv_region)
                        .text = "${addressBean.country_name} ${addressBean.zone_name} ${addressBean.city_name}";

                    countryId = addressBean.country_id;
                    zoneId = addressBean.zone_id;
                    countyId = addressBean.county_id;
                    cityId = addressBean.city_id;

                    // Each entry is compared with the saved code, and if several match the last
                    // one wins. If none match, the default chosen by configCallingCode stays.
                    val calling_codes = StaticData.settingsBaseBean.calling_codes;
                    if (calling_codes != null && calling_codes.isNotEmpty()) {
                        calling_codes.forEach {
                            if (it.code == addressBean.calling_code) {
                                val code = it.name;
                                callingCode = it.code;

                                findViewById<TextView>(R.id.address_edit_tv_region_code)
                                    .text = "$code (+$callingCode)";
                            }
                        }
                    }

                } else if (AppConfig.international == Global.DOMESTIC) {
                    findViewById<AppCompatEditText>(R.id.address_edit_et_full_name)
                        .setText(addressBean.firstname);

                    // The domestic label starts at zone and reads zone, city, county, with no
                    // country name.
                    findViewById<TextView>(R.id.address_edit_tv_region)
                        .text = "${addressBean.zone_name} ${addressBean.city_name} ${addressBean.county_name}"

                    countryId = addressBean.country_id;
                    zoneId = addressBean.zone_id;
                    countyId = addressBean.county_id;
                    cityId = addressBean.city_id;
                }

                findViewById<AppCompatEditText>(R.id.address_edit_et_telephone)
                    .setText(addressBean.telephone);
                findViewById<AppCompatEditText>(R.id.address_edit_et_postcode)
                    .setText(addressBean.postcode);
                findViewById<AppCompatEditText>(R.id.address_edit_et_add1)
                    .setText(addressBean.address_1);
                // Shows the address's default flag, which saveAddress later sends back as 1 or 0.
                findViewById<Switch>(R.id.address_edit_switch)
                    .setChecked(addressBean.isIs_default);

                addressId = addressBean.address_id;
                editMode = true;
            }
        }
    }

    override fun initListener() {
        findViewById<LinearLayoutCompat>(R.id.address_edit_ll_area)
            .setOnClickListener {
                // The first tap fetches all regions and shows a loading dialog, and the regionData
                // observer then caches them and opens the dialog. Later taps reuse the cached
                // regionBean without another request.
                if (regionBean == null) {
                    viewModel.getAllRegions();
                    showLoadingDialog();
                } else {
                    regionDialog.showDialog();
                }
            }

        findViewById<TextView>(R.id.address_edit_tv_save)
            .setOnClickListener {
                saveAddress();
            }

        if (AppConfig.international == Global.INTERNATIONAL) {
            // In international mode the picked list starts at country: index 0 is country, 1 zone,
            // 2 city, 3 county. For example, picking 2 levels sets the country and zone and clears
            // the city and county to null.
            regionDialog.setOnRegionListener { dataList: MutableList<IRegionEntity> ->
                val region = StringBuilder();
                for (iRegionEntity in dataList) {
                    region.append(iRegionEntity.getRegionName() + " ");
                }

                findViewById<TextView>(R.id.address_edit_tv_region)
                    .text = region.toString();

                // An empty list makes dataList[0] throw, and the exception is swallowed, so all
                // four ids keep their earlier values.
                try {
                    countryId = dataList[0].getRegionId();
                    zoneId = dataList.getOrNull(1)?.getRegionId();
                    cityId = dataList.getOrNull(2)?.getRegionId();
                    countyId = dataList.getOrNull(3)?.getRegionId();
                } catch (e: Exception) {
                }

                LogUtil.d("result", "$countryId\n$zoneId\n$cityId\n$countyId\n");
            }
        } else if (AppConfig.international == Global.DOMESTIC) {
            // In domestic mode the picked list starts at zone, and the country is always the first
            // country in regionBean. So index 0 is zone, 1 city and 2 county.
            regionDialog.setOnRegionListener { dataList: MutableList<IRegionEntity> ->
                val region = StringBuilder();
                for (iRegionEntity in dataList) {
                    region.append(iRegionEntity.getRegionName() + " ");
                }
                findViewById<TextView>(R.id.address_edit_tv_region)
                    .text = region.toString();

                // If regionBean is null, nothing changes. If the list is empty, countryId is
                // updated but the exception stops the zone, city and county from being changed.
                try {
                    countryId = regionBean!!.countries[0].country_id;
                    zoneId = dataList[0].getRegionId();
                    cityId = dataList.getOrNull(1)?.getRegionId();
                    countyId = dataList.getOrNull(2)?.getRegionId();
                } catch (e: Exception) {
                }

                LogUtil.d("result", "$countryId\n$zoneId\n$cityId\n$countyId\n");
            }
        }

        // Request code 100 is the one that activityResult handles, which updates callingCode and
        // the calling-code label.
        findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code)
            .setOnClickListener {
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, RegionSelectActivity::class.java),
                        100,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            activityResult(requestCode, resultCode, data)
                        }
                    )
            }
    }

    override fun initLiveDate() {
        // Loading is dismissed on both outcomes. On success the regions are cached and shown in
        // the dialog, and on failure the server message is shown in a toast.
        viewModel.regionData.observe(this) {
            dismissLoadingDialog();

            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleRegionData(it);
            } else toastShort(this, it.message);
        }

        viewModel.createAddressData.observe(this) {
            dismissLoadingDialog();

            // Success hands RESULT_OK back to the caller and closes the page, and failure keeps
            // the form open with a toast.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                setResult(RESULT_OK);
                finish();
            } else {
                toastShort(this, it.message);
            }
        }

        // This fires after the retry tap set up by configCallingCode. On success it stores the
        // settings globally and runs configCallingCode again, which picks the first calling code
        // and makes the row open the picker.
        viewModel.settingsBaseData.observe(this) {

            dismissLoadingDialog();

            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                StaticData.settingsBaseBean = it;

                configCallingCode();
            } else {
                toastShort(this, it.message);
            }
        }

    }

    /**
     * With a null or empty calling-code list, the row shows a retry label and tapping it refetches
     * the settings. Otherwise the first entry becomes the default and tapping opens
     * RegionSelectActivity. Running this again resets callingCode to the first entry, which
     * replaces any earlier choice.
     */
    private fun configCallingCode() {
        val calling_codes = StaticData.settingsBaseBean.calling_codes;
        if (calling_codes == null || calling_codes.isEmpty()) {

            findViewById<TextView>(R.id.address_edit_tv_region_code)
                .setText(R.string.retry);

            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code)
                .setOnClickListener {
                    viewModel.getSettingsBase();
                    showLoadingDialog();
                }

        } else {
            val code = StaticData.settingsBaseBean.calling_codes[0].name;
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code;

            findViewById<TextView>(R.id.address_edit_tv_region_code)
                .text = "$code (+$callingCode)";

            findViewById<LinearLayoutCompat>(R.id.address_edit_ll_region_code)
                .setOnClickListener {
                    ActivityResultTools(this)
                        .startForResult(
                            Intent(this, RegionSelectActivity::class.java),
                            100,
                            ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                                activityResult(requestCode, resultCode, data)
                            }
                        )
                }
        }
    }

    /**
     * Caching the bean first matters: the area click listener and the domestic country lookup both
     * read regionBean.
     */
    private fun handleRegionData(bean: RegionBean) {
        // 显示地址选择对话框
        regionBean = bean;
        regionDialog.setData(bean);
        regionDialog.showDialog();
    }

    private lateinit var regionDialog: RegionDialog
    /**
     * Stays null until the first successful region fetch, and the area listener uses that null
     * check to choose between fetching and showing the dialog.
     */
    private var regionBean: RegionBean? = null;

    private fun saveAddress() {
        var firstName: String = "";

        // Stays null in domestic mode and is passed to the view model as null.
        var lastName: String? = null;

        if (AppConfig.international == Global.INTERNATIONAL) {
            firstName = "${findViewById<AppCompatEditText>(R.id.address_edit_et_first_name).text}";
            lastName = "${findViewById<AppCompatEditText>(R.id.address_edit_et_last_name).text}";
        } else if (AppConfig.international == Global.DOMESTIC) {
            firstName = "${findViewById<AppCompatEditText>(R.id.address_edit_et_full_name).text}";
        }

        val telephone = "${findViewById<AppCompatEditText>(R.id.address_edit_et_telephone).text}";
        val address1 = "${findViewById<AppCompatEditText>(R.id.address_edit_et_add1).text}";
        val address2 = "${findViewById<AppCompatEditText>(R.id.address_edit_et_add2).text}";
        val postcode = "${findViewById<AppCompatEditText>(R.id.address_edit_et_postcode).text}";
        val city = "${findViewById<AppCompatEditText>(R.id.address_edit_et_city).text}";
        val defaultA = findViewById<Switch>(R.id.address_edit_switch).isChecked;

        // The switch state is sent as a number: 1 when checked, 0 otherwise.
        val is_default = if (defaultA) 1 else 0;

        if (AppConfig.international == Global.INTERNATIONAL && firstName.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_first_name)
                .setError(getString(R.string.input_first_name));

            findViewById<AppCompatEditText>(R.id.address_edit_et_first_name)
                .requestFocus();
            return;
        }

        if (AppConfig.international == Global.INTERNATIONAL) {
            if (lastName == null || lastName.isBlank()) {
                findViewById<AppCompatEditText>(R.id.address_edit_et_last_name)
                    .setError(getString(R.string.input_last_name));

                findViewById<AppCompatEditText>(R.id.address_edit_et_last_name)
                    .requestFocus();
                return;
            }
        }

        if (AppConfig.international == Global.INTERNATIONAL && city.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_city)
                .setError(getString(R.string.input_city));

            findViewById<AppCompatEditText>(R.id.address_edit_et_city)
                .requestFocus();
            return;
        }

        // International mode has already caught a blank first name above, so only domestic mode
        // can fail here, which is why the error goes on the full-name field.
        if (firstName.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_full_name)
                .setError(getString(R.string.input_your_name));

            findViewById<AppCompatEditText>(R.id.address_edit_et_full_name)
                .requestFocus();
            return;
        }

        if (telephone.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_telephone)
                .setError(getString(R.string.input_telephone));

            findViewById<AppCompatEditText>(R.id.address_edit_et_telephone)
                .requestFocus();
            return;
        }

        if (postcode.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_postcode)
                .setError(getString(R.string.input_postcode));

            findViewById<AppCompatEditText>(R.id.address_edit_et_postcode)
                .requestFocus();
            return;
        }

        if (address1.isBlank()) {
            findViewById<AppCompatEditText>(R.id.address_edit_et_add1)
                .setError(getString(R.string.input_address));

            findViewById<AppCompatEditText>(R.id.address_edit_et_add1)
                .requestFocus();
            return;
        }

        // Zone and country are required, while city and county may be null. For example, an
        // international pick of 2 levels gets through here with cityId and countyId null.
        if (zoneId == null || countryId == null) {
            toastShort(this, R.string.please_select_region);
            return;
        }

        // Both calls show loading and pass the same argument order, with null in the same slot;
        // the create and update calls differ only in the leading addressId.
        if (editMode) {

            viewModel.updateAddress(addressId!!,
                firstName, lastName, telephone, callingCode, address1, address2,
                postcode, city, zoneId!!, countryId!!, cityId, countyId, null, is_default);
            showLoadingDialog();
        } else {
            viewModel.createAddress(
                firstName, lastName, telephone, callingCode, address1, address2,
                postcode, city, zoneId!!, countryId!!, cityId, countyId, null, is_default);
            showLoadingDialog();
        }
    }

    // 选中的地址
    private var countryId: Int? = null;
    /**
     * These ids are written by the prefill and by both region listeners, and they are read only by
     * saveAddress.
     */
    private var zoneId: Int? = null;
    private var countyId: Int? = null;
    private var cityId: Int? = null;

    /**
     * Only request code 100 with RESULT_OK and extras is handled. The result's regionCode becomes
     * callingCode, and the label is built as name plus the code in brackets, so a regionName "A"
     * with regionCode "44" gives "A (+44)". Other results are ignored, and the lambda returns Unit
     * to fit OnResult.
     */
    private val activityResult = { requestCode: Int, resultCode: Int, data: Intent? ->
        when (requestCode) {
            100 -> {
                if (RESULT_OK == resultCode && data != null && data.extras != null) {
                    callingCode = data.extras!!.getString("regionCode");
                    val countryName = data.extras!!.getString("regionName") + " (+${callingCode})";

                    findViewById<TextView>(R.id.address_edit_tv_region_code)
                        .text = countryName;
                }
            }
        }
        Unit;
    }

}
