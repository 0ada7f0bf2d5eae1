/*
 * Checks the account and settings screens through the UI, then confirms each change where it is
 * kept: the server API, the local DBHelper database, AppPreferences or the headers the OkHttp
 * client sends. A screen started by another is built from the intent Robolectric recorded; for
 * example, picking a language restarts into MainActivity. The signIn helper calls SignInViewModel
 * directly and resets the login flag first, so its answer reflects only that attempt. One test
 * starts a short-lived HTTP server on the loopback address to capture the headers a real request
 * carries.
 */
package cn.welrefen.demo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.flyco.tablayout.CommonTabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.database.DBHelper;
import cn.welrefen.demo.network.client.CustomOkHttpClient;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.ui.account.vm.SignInViewModel;
import cn.welrefen.demo.ui.main.MainActivity;
import cn.welrefen.demo.ui.personal.ChangeInfoActivity;
import cn.welrefen.demo.ui.personal.ChangePasswordActivity;
import cn.welrefen.demo.ui.personal.CurrenciesSettingsActivity;
import cn.welrefen.demo.ui.personal.LanguageActivity;
import cn.welrefen.demo.ui.personal.SettingsActivity;
import cn.welrefen.demo.utils.preferences.AppPreferences;
import okhttp3.Request;
import shopserver.ShopServer;

/** The account's own pages: name, password; settings: language (the restarted app in it) and currency, clearing the cache, signing out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void changeName() {
        Ui.fresh();
        Ui.signIn();
        ChangeInfoActivity info = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        // The signed-in account's first name is "Demo" before the edit.
        assertEquals("Demo", text(info, R.id.change_info_et_first_name));
        Ui.type(info, R.id.change_info_et_first_name, "Dana");
        info.findViewById(R.id.change_info_btn_ok).performClick();
        Ui.idleUntil(info::isFinishing);
        assertEquals("Your account has been updated", Ui.toast());
        // The new name must reach both the server and the locally stored account.
        assertEquals("Dana", RetrofitClient.INSTANCE.getServerApi().getUserInfo().blockingFirst().getFirstname());
        assertEquals("Dana", DBHelper.INSTANCE.getAccount().getFirstname());

        // still signed in, but no stored account is marked as the signed-in one: the page still opens
        DBHelper.INSTANCE.getRoom().accountDao().clearLogin();
        assertFalse(Robolectric.buildActivity(ChangeInfoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() {
        Ui.fresh();
        Ui.signIn();
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // New and confirm fields both get "secret99"; only the old password is wrong, so the
        // refusal concerns that field alone.
        Ui.type(page, R.id.change_password_et_old, "wrong1");
        Ui.type(page, R.id.change_password_et_new, "secret99");
        Ui.type(page, R.id.change_password_et_confirm, "secret99");
        page.findViewById(R.id.change_password_btn_ok).performClick();
        Ui.idleUntil(() -> "Old password is wrong".equals(Ui.toast()));
        // A refused change keeps the page open so the old password can be corrected.
        assertFalse(page.isFinishing());

        // Only the old field is retyped; the new and confirm fields keep "secret99" from above.
        Ui.type(page, R.id.change_password_et_old, ShopServer.DEMO_PASSWORD);
        page.findViewById(R.id.change_password_btn_ok).performClick();
        Ui.idleUntil(page::isFinishing);

        // After the change the old password is refused with the server's message, and the new one
        // signs in, which signIn reports as null.
        assertEquals("Account or password is wrong", signIn(ShopServer.DEMO_PASSWORD));
        assertNull(signIn("secret99"));
    }

    @Test
    public void newLanguageAndCurrencyAreSentOnTheNextRequest() throws Exception {
        Ui.fresh();
        // No sign-in here: language and currency are chosen without an account.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.idleUntil(() -> true);
        Views.click(settings, settings.getString(R.string.language_select));
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Ui.idleUntil(() -> true);
        // Picking Simplified Chinese starts a new main screen, read below with
        // getNextStartedActivity.
        Views.click(language, "简体中文");
        Intent restart = shadowOf(language).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Chinese titles on the first and fifth tabs show that the restarted screen uses the new
        // locale.
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("我的", tabs.getTitleView(4).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        Ui.idleUntil(() -> true);
        // Views.text with exact true fails the test unless a shown view has exactly this text.
        Views.text(main, "全部订单", true);   // a text of the Me tab's layout

        // The settings screen built before the language change is still the one used to open the
        // currency list.
        Views.click(settings, settings.getString(R.string.currencies_setting));
        CurrenciesSettingsActivity currencies = Robolectric.buildActivity(CurrenciesSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Ui.waitFor(currencies, "US Dollar");
        Views.click(currencies, "US Dollar");
        // Choosing a currency also starts MainActivity.
        assertStarted(currencies, MainActivity.class);

        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port; the handler only records two request headers
        // and answers 204 with no body (length -1).
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            seen.put("language", exchange.getRequestHeaders().getFirst("language"));
            seen.put("currency", exchange.getRequestHeaders().getFirst("currency"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        recorder.start();
        try {
            String url = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
            // Goes through the app's own OkHttp client, so the headers it adds to requests are
            // what the recorder sees; the response is closed to release the connection.
            CustomOkHttpClient.Companion.getClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } finally {
            // Stopped in finally with no delay so the port is freed even if the call throws.
            recorder.stop(0);
        }
        // Both headers are stored before the 204 is sent, so they are in the map once execute has
        // returned.
        assertEquals("zh-cn", seen.get("language"));
        assertEquals("USD", seen.get("currency"));
    }

    @Test
    public void signingOutForgetsTheAccount() {
        Ui.fresh();
        Ui.signIn();
        // Kept to compare with the token left after signing out.
        String token = AppPreferences.Companion.getInstance().getToken();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_tv_logout).performClick();
        // The logout tap shows a confirmation dialog; the test waits until the latest dialog
        // exists and is showing before tapping in it.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.out_btn).performClick();
        Ui.idleUntil(settings::isFinishing);
        assertFalse(AppPreferences.Companion.getInstance().isLogin());
        assertNull(DBHelper.INSTANCE.getAccount());
        // Signing out must clear the login flag and the stored account and leave a token different
        // from the signed-in one.
        assertTrue(!token.equals(AppPreferences.Companion.getInstance().getToken()));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Ui.fresh();
        // The file sits in the cache directory's image_manager_disk_cache folder, whose size the
        // settings screen shows.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/photo.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[9000]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 9000 bytes shown in KB with two decimals: 9000 / 1024 = 8.789..., so "8.79KB".
        Ui.waitFor(settings, "8.79KB");   // the size of the cached pictures
        Views.click(settings, settings.getString(R.string.clear_cache));
        // After clearing, the size reads "0.00KB" and the file itself is gone.
        Ui.waitFor(settings, "0.00KB");
        assertFalse(cached.exists());
    }

    /** Signs in through the app's SignInViewModel; null when it succeeds, else the message shown. */
    private static String signIn(String password) {
        // Resets the flag so a true value afterwards can only come from this login attempt.
        AppPreferences.Companion.getInstance().setLogin(false);
        SignInViewModel model = new SignInViewModel();
        model.login(ShopServer.DEMO_EMAIL, password, null, null, null);
        // login answers through getLoginData asynchronously; the wait ends when any value has
        // arrived, success or failure.
        Ui.idleUntil(() -> model.getLoginData().getValue() != null);
        // On failure the message in that value is returned, e.g. "Account or password is wrong"
        // for the replaced password.
        return AppPreferences.Companion.getInstance().isLogin() ? null : model.getLoginData().getValue().getMessage();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Compares only the target class name of the next started intent, not its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        // Reads the current content of the field; the id must belong to an EditText or the cast
        // fails.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
