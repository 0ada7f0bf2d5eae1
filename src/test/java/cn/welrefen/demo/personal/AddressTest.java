/*
 * Drives the address screens end to end against the app's server API. Robolectric only records the
 * activities a screen starts, so each test builds the next screen itself from the recorded intent
 * and hands results back with receiveResult. After the UI settles, each test checks the addresses
 * the server stores through addresses(), not only what the list shows. Two tests switch the shared
 * AppConfig singleton to domestic mode and restore international mode in finally, so later tests
 * still start in international mode.
 */
package cn.welrefen.demo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.welrefen.demo.AppConfig;
import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.bean.cloud.AddressBean;
import cn.welrefen.demo.enums.Global;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.ui.account.RegionSelectActivity;
import cn.welrefen.demo.ui.address.AddressEditActivity;
import cn.welrefen.demo.ui.address.AddressListActivity;

/** Address book: a new address through the region picker, made the default, the seeded one deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void addAddressMakeItDefaultDeleteTheOther() {
        // "100 Garden Road" is the address the account already has; waiting for it makes sure the
        // list's first load is done before the add button is tapped.
        Ui.fresh();
        Ui.signIn();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        Ui.waitFor(list, "100 Garden Road");

        list.findViewById(R.id.v_title_toolbar_tv_menu).performClick();
        // This recorded intent is reused below as the request intent for receiveResult, so the
        // list takes the edit screen's result as the answer to its own request.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next).setup().get();
        Ui.type(edit, R.id.address_edit_et_first_name, "Ada");
        Ui.type(edit, R.id.address_edit_et_last_name, "Lin");
        Ui.type(edit, R.id.address_edit_et_telephone, "13900000009");
        Ui.type(edit, R.id.address_edit_et_city, "SZ");
        Ui.type(edit, R.id.address_edit_et_add1, "8 Bay Road");
        Ui.type(edit, R.id.address_edit_et_postcode, "518000");
        edit.findViewById(R.id.address_edit_ll_region_code).performClick();
        // The region-code row starts a picker for a result; its intent is kept so the result can
        // be delivered back against it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        RegionSelectActivity codes = Robolectric.buildActivity(RegionSelectActivity.class, pick).setup().get();
        Ui.waitFor(codes, "United Kingdom");
        Views.click(codes, "United Kingdom");
        // Delivers the picker's result to the edit screen; the row then shows the country with its
        // calling code, "United Kingdom (+44)", which is stored as "44" below.
        shadowOf(edit).receiveResult(pick, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        Ui.waitFor(edit, "United Kingdom (+44)");
        edit.findViewById(R.id.address_edit_ll_area).performClick();
        // In international mode the area picker begins at the country level, so four levels are
        // tapped, each only after its row has appeared.
        for (String region : new String[]{"China", "Guangdong", "Shenzhen", "Nanshan"}) {
            Ui.waitFor(edit, region);
            Views.click(edit, region);
        }
        // The area field joins the picked names each followed by a space, hence the trailing space
        // in the expected text.
        Ui.idleUntil(() -> Ui.texts(edit).contains("China Guangdong Shenzhen Nanshan "));
        edit.findViewById(R.id.address_edit_tv_save).performClick();
        Ui.idleUntil(edit::isFinishing);
        // Saving goes through the server before the screen finishes with RESULT_OK, so the test
        // waits for isFinishing rather than checking at once.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Hands that result to the list, which should then reload and show the new row.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        Ui.waitFor(list, "8 Bay Road");
        List<AddressBean.AddressesBean> saved = addresses();
        assertEquals(2, saved.size());
        // The new address comes second, after the existing one, and adding it does not make it the
        // default.
        AddressBean.AddressesBean added = saved.get(1);
        assertEquals("Nanshan", added.getCounty_name());
        assertEquals("44", added.getCalling_code());
        assertFalse(added.isIs_default());

        // Tapping the new row's check mark makes it the default; the old row's mark must clear, so
        // only one row stays selected.
        Views.clickIn(list, "8 Bay Road", R.id.item_address_check);
        Ui.idleUntil(() -> Views.near(list, "8 Bay Road", R.id.item_address_check).isSelected());
        assertFalse(Views.near(list, "100 Garden Road", R.id.item_address_check).isSelected());

        // Deleting asks for confirmation in an AlertDialog; only its positive button goes on with
        // the delete.
        Views.clickIn(list, "100 Garden Road", R.id.item_address_ll_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleUntil(() -> !Ui.shows(list, "100 Garden Road"));
        // One address is left, the new one, and it still holds the default flag set above.
        saved = addresses();
        assertEquals(1, saved.size());
        assertEquals("8 Bay Road", saved.get(0).getAddress_1());
        assertTrue(saved.get(0).isIs_default());
    }

    @Test
    public void domesticRegionPickerStartsAtTheZonesOfTheOneCountry() {
        Ui.fresh();
        Ui.signIn();
        // Domestic mode is set after signing in and before the edit screen is built, so the screen
        // reads it during setup.
        AppConfig.INSTANCE.setInternational(Global.DOMESTIC);
        try {
            AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
            // Built without an address extra, so this is a new address; in this mode one full-name
            // field is filled, and it is stored as the first name, as asserted below.
            Ui.type(edit, R.id.address_edit_et_full_name, "Ada Lin");
            Ui.type(edit, R.id.address_edit_et_telephone, "13900000009");
            Ui.type(edit, R.id.address_edit_et_add1, "8 Bay Road");
            Ui.type(edit, R.id.address_edit_et_postcode, "518000");
            edit.findViewById(R.id.address_edit_ll_area).performClick();
            // Here the picker starts at the provinces of one country: three levels, and at none of
            // them may the country row "United States" appear.
            for (String region : new String[]{"Guangdong", "Shenzhen", "Nanshan"}) {
                Ui.waitFor(edit, region);
                assertFalse(Ui.shows(edit, "United States"));
                Views.click(edit, region);
            }
            edit.findViewById(R.id.address_edit_tv_save).performClick();
            Ui.idleUntil(edit::isFinishing);
            // No country is tapped, yet "China" is saved; index 1 because the existing address
            // stays first.
            AddressBean.AddressesBean added = addresses().get(1);
            assertEquals("Ada Lin", added.getFirstname());
            assertEquals("China", added.getCountry_name());
            assertEquals("Nanshan", added.getCounty_name());
        } finally {
            // Restores international mode even when an assertion fails, since AppConfig.INSTANCE
            // outlives the test.
            AppConfig.INSTANCE.setInternational(Global.INTERNATIONAL);
        }
    }

    @Test
    public void aRegionWithoutCountiesReplacesTheEditedAddresssCounty() {
        // The same edit runs in both modes, and each round starts again with Ui.fresh and
        // Ui.signIn.
        for (Global mode : new Global[]{Global.INTERNATIONAL, Global.DOMESTIC}) {
            Ui.fresh();
            Ui.signIn();
            AppConfig.INSTANCE.setInternational(mode);
            try {
                // the seeded address lies in Guangzhou, Tianhe; Sansha (Hainan) has no county level
                Intent intent = new Intent().putExtra("address", new Gson().toJson(addresses().get(0)));
                AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
                edit.findViewById(R.id.address_edit_ll_area).performClick();
                // International mode begins at countries, so it taps China, Hainan, Sansha;
                // domestic mode starts at provinces and taps Hainan, Sansha.
                String[] regions = mode == Global.INTERNATIONAL ? new String[]{"China", "Hainan", "Sansha"} : new String[]{"Hainan", "Sansha"};
                for (String region : regions) {
                    Ui.idleUntil(() -> Ui.texts(edit).contains(region));   // the picker's own row, not the address shown
                    Views.click(edit, region);
                }
                Ui.type(edit, R.id.address_edit_et_city, "Sansha");
                edit.findViewById(R.id.address_edit_tv_save).performClick();
                Ui.idleUntil(edit::isFinishing);
                // Index 0: the existing address was changed in place, not added to.
                AddressBean.AddressesBean saved = addresses().get(0);
                assertEquals("Sansha", saved.getCity_name());
                // Picking a region with no county level must clear the old county, Tianhe, to an
                // empty string rather than keep it.
                assertEquals("", saved.getCounty_name());
            } finally {
                // Puts international mode back before the next round and after the last one.
                AppConfig.INSTANCE.setInternational(Global.INTERNATIONAL);
            }
        }
    }

    /**
     * Reads the address book straight from the server through the app's Retrofit API, blocking on
     * the first emission, so assertions see stored data rather than what a screen shows.
     */
    private static List<AddressBean.AddressesBean> addresses() {
        return RetrofitClient.INSTANCE.getServerApi().getAddress().blockingFirst().getAddresses();
    }
}
