/*
 * Runs under Robolectric and drives real app code. A ViewModel subclass exposes getErrorBean,
 * reflection calls AbstractActivity's non-public helpers and swaps the cached OkHttp client, and a
 * loopback HttpServer captures request headers. Activity starts are checked through the
 * application's or the screen's shadow, and the main looper is idled where broadcasts must be
 * delivered first. Screens are closed after each test.
 */
package cn.welrefen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welrefen.demo.arch.BaseViewModel;
import cn.welrefen.demo.bean.cloud.LoginBean;
import cn.welrefen.demo.database.DBHelper;
import cn.welrefen.demo.network.client.CustomOkHttpClient;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.ui.AbstractActivity;
import cn.welrefen.demo.ui.account.SignInActivity;
import cn.welrefen.demo.utils.preferences.AppPreferences;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The error path, the upgrade answer, the account store, the request headers and the base screen's notifications that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /**
     * Exposes BaseViewModel.getErrorBean so a test can pass in any Throwable and get a LoginBean
     * back.
     */
    static class ErrorViewModel extends BaseViewModel {
        LoginBean error(Throwable t) {
            return getErrorBean(t, LoginBean.class);
        }
    }

    @Test
    public void unauthorizedAnswerBecomesTheBeanAndOpensSignIn() {
        Ui.fresh();
        try {
            // The request is made without a token. blockingFirst rethrows the HttpException, and a
            // successful answer fails the test.
            RetrofitClient.INSTANCE.getServerApi().getUserInfo().blockingFirst();
            fail("account/me answered without a token");
        } catch (HttpException e) {
            LoginBean bean = new ErrorViewModel().error(e);
            assertEquals(401, bean.getErrorCode());
            assertEquals(false, bean.getMessage() == null || bean.getMessage().isEmpty());
        }
        // By this point, the 401 must have led to SignInActivity being started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void errorBodyThatIsNotJsonBecomesABeanWithTheStatus() {
        // Both an HTML page and an empty body must still produce a bean whose code is the HTTP
        // status.
        for (String body : new String[]{"<html>Bad Gateway</html>", ""}) {
            LoginBean bean = new ErrorViewModel().error(new HttpException(Response.error(502, ResponseBody.create(null, body))));
            assertEquals(502, bean.getErrorCode());
        }
    }

    @Test
    public void upgradeAnswerOpensTheNewVersionButABroadcastFromOutsideDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        // A broadcast with the upgrade action and a url extra must start nothing. Idling the main
        // looper delivers any queued broadcast before the check.
        app.sendBroadcast(new Intent("cn.welrefen.action.upgrade").putExtra("url", "https://elsewhere.example/app.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A 426 answer whose JSON message holds the package link must lead to an ACTION_VIEW
        // intent for exactly that link.
        String body = "{\"message\":\"https://shop.example/app.apk\"}";
        new ErrorViewModel().error(new HttpException(Response.error(426, ResponseBody.create(null, body))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://shop.example/app.apk", next.getDataString());
    }

    @Test
    public void notificationGoesToTheChannelMadeForItAndSettingsOpenAlone() throws Exception {
        Ui.fresh();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Method show = AbstractActivity.class.getDeclaredMethod("showNotification", String.class, String.class, PendingIntent.class);
        show.setAccessible(true);
        show.invoke(screen, "Order shipped", "On its way", PendingIntent.getActivity(screen, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = screen.getSystemService(NotificationManager.class);
        // The notification is looked up under id 0, and its channel id must name a channel that
        // exists.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

        while (shadowOf(screen).getNextStartedActivity() != null) ;
        // The empty loop above drained earlier activity starts, so the checks below see only what
        // gotoNotificationSetting starts.
        Method settings = AbstractActivity.class.getDeclaredMethod("gotoNotificationSetting");
        settings.setAccessible(true);
        settings.invoke(screen);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        // Exactly one activity start is expected: the app's details settings page.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void savedAccountIsReadBack() {
        Ui.fresh();
        // A fresh state must hold no account before one is saved.
        assertNull(DBHelper.INSTANCE.getAccount());
        LoginBean bean = new LoginBean();
        bean.setCustomer_id(7);
        bean.setFirstname("Ada");
        bean.setLastname("Lovelace");
        bean.setEmail("ada@shop.example");
        bean.setTelephone("13900000000");
        bean.setCalling_code("86");
        bean.setAccess_token("token-7");
        bean.setCart_number(3);
        DBHelper.INSTANCE.saveAccount(bean);
        LoginBean read = DBHelper.INSTANCE.getAccount();
        assertEquals(7, read.getCustomer_id());
        assertEquals("Ada", read.getFirstname());
        assertEquals("ada@shop.example", read.getEmail());
        assertEquals("token-7", read.getAccess_token());
        assertEquals(3, read.getCart_number());
    }

    @Test
    public void requestsCarryTokenLanguageAndCurrency() throws Exception {
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free loopback port. The handler records four headers and
        // answers 204 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            for (String name : new String[]{"access-token", "language", "currency", "user-agent"}) {
                seen.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The current client is kept so it can be restored after the test swaps the singleton.
        OkHttpClient client = CustomOkHttpClient.Companion.getClient();
        try {
            AppPreferences.Companion.getInstance().setToken("abc");
            AppPreferences.Companion.getInstance().setLanguage("en-gb");
            AppPreferences.Companion.getInstance().setCurrency("USD");
            // a client made on a device whose model name is not ASCII
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "荣耀 X10");
            // Clearing the cached instance makes getClient build a new client that reads the
            // changed MODEL.
            ReflectionHelpers.setStaticField(CustomOkHttpClient.class, "instance", null);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // execute() waits for the answer, so the handler has filled seen before the assertions
            // run.
            CustomOkHttpClient.Companion.getClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } finally {
            ReflectionHelpers.setStaticField(CustomOkHttpClient.class, "instance", client);   // the one the app's Retrofit holds
            server.stop(0);
        }
        assertEquals("abc", seen.get("access-token"));
        assertEquals("en-gb", seen.get("language"));
        assertEquals("USD", seen.get("currency"));
        // The non-ASCII part of the model must arrive percent-encoded as UTF-8, while " X10;"
        // stays literal.
        assertTrue(seen.get("user-agent"), seen.get("user-agent").contains("%E8%8D%A3%E8%80%80 X10;"));
    }
}
