/*
 * Drives the account screens end to end under Robolectric against the shop server that Ui.fresh
 * reseeds, and checks outcomes through the latest toast, whether activities finish, AppPreferences
 * and the account row in DBHelper. Robolectric only records activity starts, so next rebuilds the
 * screen an activity asked for from its recorded intent. Answers from other apps are delivered by
 * the test: receiveResult for QQ, Weibo and Facebook, and a crafted WXEntryActivity intent for
 * WeChat. The @After method destroys every opened activity so none keeps listening on the static
 * RxBus.
 */
package cn.welrefen.demo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import cn.welrefen.demo.R;
import cn.welrefen.demo.StaticData;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.bean.cloud.LoginBean;
import cn.welrefen.demo.bean.cloud.SettingsBaseBean;
import cn.welrefen.demo.database.DBHelper;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.rx.RxBus;
import cn.welrefen.demo.rx.RxEvents;
import cn.welrefen.demo.ui.account.ConnectActivity;
import cn.welrefen.demo.ui.account.ConnectSignInActivity;
import cn.welrefen.demo.ui.account.ForgetPasswordActivity;
import cn.welrefen.demo.ui.account.PhoneSignInActivity;
import cn.welrefen.demo.ui.account.RegionSelectActivity;
import cn.welrefen.demo.ui.account.SignInActivity;
import cn.welrefen.demo.ui.account.SignUpEmailActivity;
import cn.welrefen.demo.utils.preferences.AppPreferences;
import cn.welrefen.demo.wxapi.WXEntryActivity;
import io.reactivex.disposables.Disposable;
import shopserver.ShopServer;

/** Sign-up, password and SMS sign-in, password reset, WeChat, QQ, Weibo and Facebook sign-in with binding, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit runs this after failing tests too, so a failed test's screens cannot answer events in
     * the next test.
     */
    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void signUpByEmailThenSignInWithThatPassword() {
        // Comes before any screen is built, because it points AppConfig at the server and drops
        // DBHelper's cached database handle.
        Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        // The click only records a start of SignUpEmailActivity, and next builds that screen from
        // the recorded intent.
        signIn.findViewById(R.id.sign_in_tv_register).performClick();
        SignUpEmailActivity signUp = next(signIn, SignUpEmailActivity.class);
        Ui.type(signUp, R.id.sign_up_et_email, "new@shop.example");
        Ui.type(signUp, R.id.sign_up_et_password, "secret12");
        signUp.findViewById(R.id.sign_up_btn_register).performClick();
        // Registration is over once the sign-up screen finishes itself, so the toast and results
        // are only checked after that.
        Ui.idleUntil(signUp::isFinishing);
        assertEquals("Your account has been created", Ui.toast());
        // The sign-in screen that opened sign-up has itself called setResult(RESULT_OK), passing
        // the new account on to its own caller.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("new@shop.example", DBHelper.INSTANCE.getAccount().getEmail());

        // signed out as the settings screen does, then signed in with the new password
        DBHelper.INSTANCE.getRoom().accountDao().logoutUser(AppPreferences.Companion.getInstance().getToken());
        // Must follow logoutUser, which is given the token this line blanks; in the other order
        // the DAO would be asked to log out an empty token.
        AppPreferences.Companion.getInstance().setToken("");
        AppPreferences.Companion.getInstance().setLogin(false);
        SignInActivity again = start(SignInActivity.class, null);
        Ui.type(again, R.id.sign_in_et_account, "new@shop.example");
        Ui.type(again, R.id.sign_in_et_password, "secret12");
        again.findViewById(R.id.sign_in_btn).performClick();
        Ui.idleUntil(again::isFinishing);
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
        LoginBean stored = DBHelper.INSTANCE.getAccount();
        assertEquals("new@shop.example", stored.getEmail());
        // The stored account row and the preferences must hold the same access token.
        assertEquals(AppPreferences.Companion.getInstance().getToken(), stored.getAccess_token());
        // the kept token is what later calls send
        assertEquals("new@shop.example", RetrofitClient.INSTANCE.getServerApi().getUserInfo().blockingFirst().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        Ui.type(signIn, R.id.sign_in_et_account, ShopServer.DEMO_EMAIL);
        Ui.type(signIn, R.id.sign_in_et_password, "not-the-password");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        // Waits on the server's refusal text in the toast, not on the screen finishing, which must
        // not happen here.
        Ui.idleUntil(() -> Ui.toast().contains("Account or password is wrong"));
        assertFalse(signIn.isFinishing());
        assertFalse(AppPreferences.Companion.getInstance().isLogin());
        // A refused sign-in writes no account row.
        assertNull(DBHelper.INSTANCE.getAccount());
    }

    @Test
    public void smsSignInWithTheCodeSent() {
        ShopServer server = Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        // Position 4 of the other-login grid is the SMS entry.
        clickItem(signIn, R.id.sign_in_other_login_rv, 4); // SMS
        PhoneSignInActivity phone = next(signIn, PhoneSignInActivity.class);
        Ui.type(phone, R.id.phone_sign_in_et_account, ShopServer.DEMO_TELEPHONE);
        phone.findViewById(R.id.phone_sign_in_btn_verify_code).performClick();
        // smsCode stays null until the verify-code request has reached the server, so the code is
        // only read after this wait.
        Ui.idleUntil(() -> server.smsCode(ShopServer.DEMO_TELEPHONE) != null);
        Ui.type(phone, R.id.phone_sign_in_et_code, server.smsCode(ShopServer.DEMO_TELEPHONE));
        phone.findViewById(R.id.phone_sign_in_btn).performClick();
        Ui.idleUntil(phone::isFinishing);
        // A successful SMS sign-in also finishes the sign-in screen that opened the phone screen.
        assertTrue(signIn.isFinishing());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
    }

    @Test
    public void passwordResetThenSignInWithTheNewPassword() {
        ShopServer server = Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        signIn.findViewById(R.id.sign_in_tv_reset).performClick();
        ForgetPasswordActivity reset = next(signIn, ForgetPasswordActivity.class);
        Ui.type(reset, R.id.forget_password_et_telephone, ShopServer.DEMO_TELEPHONE);
        reset.findViewById(R.id.forget_password_btn_verify_code).performClick();
        Ui.idleUntil(() -> server.smsCode(ShopServer.DEMO_TELEPHONE) != null);
        Ui.type(reset, R.id.forget_password_et_verify_code, server.smsCode(ShopServer.DEMO_TELEPHONE));
        reset.findViewById(R.id.forget_password_btn_continue).performClick();
        Ui.idleUntil(reset::isFinishing);
        assertTrue(Ui.toast().contains("A new password has been sent"));
        List<String> sent = server.sentMessages();
        String last = sent.get(sent.size() - 1);
        // The new password is the last space-separated word of the latest message the server
        // recorded; for example, a message ending "is abc123" gives "abc123". With no space,
        // lastIndexOf gives -1 and the whole message is taken.
        String newPassword = last.substring(last.lastIndexOf(' ') + 1);

        // The sign-in screen that opened the reset is still open and is reused here.
        Ui.type(signIn, R.id.sign_in_et_account, ShopServer.DEMO_EMAIL);
        Ui.type(signIn, R.id.sign_in_et_password, ShopServer.DEMO_PASSWORD);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        // The old demo password must now be refused, which shows the reset changed it on the
        // server.
        Ui.idleUntil(() -> Ui.toast().contains("Account or password is wrong"));
        Ui.type(signIn, R.id.sign_in_et_password, newPassword);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        Ui.idleUntil(signIn::isFinishing);
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
    }

    @Test
    public void resetCodeCountdownRunsOnWhileTheScreenIsLeftBriefly() {
        ShopServer server = Ui.fresh();
        // Built through its controller rather than start, so the test can pause, stop and resume
        // it later.
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity reset = screen.get();
        TextView button = reset.findViewById(R.id.forget_password_btn_verify_code);
        Ui.type(reset, R.id.forget_password_et_telephone, ShopServer.DEMO_TELEPHONE);
        button.performClick();
        // Waits for the code on the server and for the button to turn unclickable, which shows the
        // countdown has begun.
        Ui.idleUntil(() -> server.smsCode(ShopServer.DEMO_TELEPHONE) != null && !button.isClickable());
        screen.pause().stop().start().resume();   // left to read the SMS, then back
        // Advances the main looper's clock by 62 s without real waiting. The countdown must have
        // survived the stop and restart and ended, restoring the label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(reset.getString(R.string.get_verify_code), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void bindingWithABlankFieldAsksForItAndShowsNoLoadingDialog() {
        Ui.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectSignInActivity.class)
                .putExtra("socialProvider", "wechat").putExtra("socialUid", "wx-openid-c2");
        ConnectSignInActivity bind = start(ConnectSignInActivity.class, intent);
        Ui.type(bind, R.id.connect_sign_in_et_account, ShopServer.DEMO_EMAIL);
        bind.findViewById(R.id.connect_sign_in_btn).performClick();
        // The missing password is caught on the screen itself: the toast is already there with no
        // idling for a network answer.
        assertEquals(bind.getString(R.string.password_required), Ui.toast());
        // Every dialog shown during the click must be hidden again, so no loading dialog stays up
        // for input that was refused.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void weChatSignInFromWXEntryActivityEndsSignedIn() {
        Ui.fresh();
        // the demo account has this WeChat account bound (the stand-in's openid for code "c1")
        RetrofitClient.INSTANCE.getServerApi().login(ShopServer.DEMO_EMAIL, ShopServer.DEMO_PASSWORD, null, "wechat", "wx-openid-c1").blockingFirst();
        SignInActivity signIn = start(SignInActivity.class, null);
        weChatAnswers(signIn, "c1");
        Ui.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
    }

    @Test
    public void weChatTappedTwiceListensForOneAnswer() {
        Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        // Reads the RxBus subscriber count by reflection. The first tap must add one subscriber,
        // and a second tap before any answer must add none.
        int before = busObservers();
        clickItem(signIn, R.id.sign_in_other_login_rv, 1); // WeChat
        Ui.idleUntil(() -> busObservers() > before);
        clickItem(signIn, R.id.sign_in_other_login_rv, 1); // again, WeChat not having answered
        // 300 ms of real time passes while the looper runs, so a subscription from the second tap
        // would have time to appear before the count is checked.
        long end = System.currentTimeMillis() + 300;
        Ui.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, busObservers());
    }

    @Test
    public void unknownSocialAccountOpensConnectAndBindingSignsIn() {
        Ui.fresh();
        SignInActivity signIn = start(SignInActivity.class, null);
        weChatAnswers(signIn, "c2");
        // Waits until the sign-in screen asks to open another screen, which is ConnectActivity for
        // this unbound WeChat account.
        Ui.idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        bindToTheDemoAccount(signIn, "WeChat User");
        // the stand-in now knows the WeChat account
        assertEquals(ShopServer.DEMO_EMAIL, RetrofitClient.INSTANCE.getServerApi()
                .socialLoginCallback("wechat", "wx-openid-c2", null, null, null, "t", null, "").blockingFirst().getEmail());
    }

    @Test
    public void qqSignInOfAnUnknownAccountOpensConnectAndOnceBoundSignsStraightIn() {
        Ui.fresh();
        // QQ's package is reported as installed, so qqAnswers can expect a start for a result with
        // REQUEST_LOGIN.
        Ui.installApp("com.tencent.mobileqq");
        SignInActivity signIn = start(SignInActivity.class, null);
        qqAnswers(signIn, "qq-openid-7");
        bindToTheDemoAccount(signIn, "QQ User qq-openid-7");

        // Signs out without clearing the token. The second QQ answer with the same openid must
        // then finish sign-in directly.
        DBHelper.INSTANCE.getRoom().accountDao().logoutUser(AppPreferences.Companion.getInstance().getToken());
        AppPreferences.Companion.getInstance().setLogin(false);
        SignInActivity again = start(SignInActivity.class, null);
        qqAnswers(again, "qq-openid-7");
        Ui.idleUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
    }

    @Test
    public void facebookSignInReachesTheShopServer() {
        Ui.fresh();
        // Facebook's package is reported as installed, so FacebookActivity starts Facebook's app,
        // which the test then answers.
        Ui.installApp("com.facebook.katana");
        // the SDK's Graph requests answered in the order made: the profile it asks for first is there when Facebook.kt reads it
        FacebookSdk.setExecutor(Executors.newSingleThreadExecutor());
        // the demo account has this Facebook account bound (the stand-in's Graph id for the token "token-5")
        RetrofitClient.INSTANCE.getServerApi().login(ShopServer.DEMO_EMAIL, ShopServer.DEMO_PASSWORD, null, "facebook", "fb-token-5").blockingFirst();
        // A one-element array lets the lambda store the avatar, since captured locals must be
        // effectively final.
        String[] avatar = new String[1];
        // Subscribes before any screen opens so the LoginSuccess event is not missed. It is
        // disposed once sign-in has finished.
        Disposable success = RxBus.INSTANCE.receive(RxEvents.LoginSuccess.class).subscribe(e -> avatar[0] = e.getLoginBean().getSocial_avatar());
        SignInActivity signIn = start(SignInActivity.class, null);
        clickItem(signIn, R.id.sign_in_other_login_rv, 3); // Facebook
        // The start of FacebookActivity was only recorded, so it is built here from that intent,
        // with the calling activity set before setup runs.
        ShadowActivity.IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> opened = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        shadowOf(opened.get()).setCallingActivity(signIn.getComponentName()); // started for a result
        FacebookActivity facebook = opened.setup().get();
        // A condition that is already true still gives one looper pass, which lets
        // FacebookActivity make its own start.
        Ui.idleUntil(() -> true);
        // Facebook's app logs the user in and answers with a token
        ShadowActivity.IntentForResult app = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", app.intent.getComponent().getPackageName());
        // The part after the dot is Base64 of JSON whose user_id is fb-token-5, the value the
        // login call above bound to the demo account.
        String signed = "sig." + Base64.encodeToString("{\"user_id\":\"fb-token-5\"}".getBytes(), Base64.NO_WRAP);
        shadowOf(facebook).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-5")
                .putExtra("expires_in", "3600").putExtra("signed_request", signed));
        Ui.idleUntil(facebook::isFinishing);
        // FacebookActivity's result code and intent are handed to the sign-in screen, as the
        // system would do when it finishes.
        shadowOf(signIn).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        Ui.idleUntil(signIn::isFinishing);
        // Disposed before the assertions, so the static RxBus keeps no subscriber from this test
        // even if one fails.
        success.dispose();
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
        // the server is given the whole address of the Facebook picture
        assertTrue(avatar[0], avatar[0].startsWith("https://graph.facebook.com/"));
    }

    @Test
    public void weiboSignInThroughTheWeiboAppEndsSignedIn() {
        Ui.fresh();
        Ui.installApp("com.sina.weibo");
        RetrofitClient.INSTANCE.getServerApi().login(ShopServer.DEMO_EMAIL, ShopServer.DEMO_PASSWORD, null, "weibo", "wb-uid-3").blockingFirst();
        SignInActivity signIn = start(SignInActivity.class, null);
        clickItem(signIn, R.id.sign_in_other_login_rv, 2); // Weibo
        ShadowActivity.IntentForResult authorise = shadowOf(signIn).getNextStartedActivityForResult();
        // Because installApp reported Weibo's app, authorisation is started in that package.
        assertEquals("com.sina.weibo", authorise.intent.getComponent().getPackageName());
        // The answer carries uid wb-uid-3, which the login call above bound to the demo account,
        // so sign-in completes directly.
        shadowOf(signIn).receiveResult(authorise.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "wb-uid-3")
                .putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
        Ui.idleUntil(signIn::isFinishing);
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
    }

    @Test
    public void signUpChecksTheInputBeforeSendingAndShowsTheServersRefusal() {
        Ui.fresh();
        SignUpEmailActivity signUp = start(SignUpEmailActivity.class, null);
        EditText email = signUp.findViewById(R.id.sign_up_et_email);
        EditText password = signUp.findViewById(R.id.sign_up_et_password);
        Ui.type(signUp, R.id.sign_up_et_email, "not-an-address");
        Ui.type(signUp, R.id.sign_up_et_password, "secret12");
        signUp.findViewById(R.id.sign_up_btn_register).performClick();
        // A malformed address is refused on the screen as the field's error. String.valueOf turns
        // a missing error into "null", so the assertion fails rather than throwing.
        assertEquals(signUp.getString(R.string.input_legal_email), String.valueOf(email.getError()));
        Ui.type(signUp, R.id.sign_up_et_email, "short@shop.example");
        Ui.type(signUp, R.id.sign_up_et_password, "12345");
        signUp.findViewById(R.id.sign_up_btn_register).performClick();
        // Five characters break a length rule whose message mentions 6.
        assertTrue(String.valueOf(password.getError()).contains("6"));
        Ui.type(signUp, R.id.sign_up_et_email, ShopServer.DEMO_EMAIL);
        Ui.type(signUp, R.id.sign_up_et_password, "secret12");
        signUp.findViewById(R.id.sign_up_btn_register).performClick();
        // Only input that passes both checks reaches the server, which refuses the demo address
        // because it is already registered.
        Ui.idleUntil(() -> Ui.toast().contains("This account is already registered"));
        assertFalse(signUp.isFinishing());
        assertFalse(AppPreferences.Companion.getInstance().isLogin());
    }

    @Test
    public void callingCodeChosenInRegionSelectReachesTheSmsSignIn() {
        ShopServer server = Ui.fresh();
        // An empty SettingsBaseBean leaves no calling codes, so the region row starts out offering
        // a retry.
        StaticData.INSTANCE.setSettingsBaseBean(new SettingsBaseBean());
        PhoneSignInActivity phone = start(PhoneSignInActivity.class, null);
        // no calling codes yet: the region row offers a retry that loads them
        assertTrue(Ui.shows(phone, phone.getString(R.string.retry)));
        // This first click retries the load. The second click, once "China (+86)" shows, opens
        // RegionSelectActivity for a result.
        phone.findViewById(R.id.phone_sign_in_region).performClick();
        Ui.waitFor(phone, "China (+86)");
        phone.findViewById(R.id.phone_sign_in_region).performClick();
        Intent pick = shadowOf(phone).getNextStartedActivityForResult().intent;
        RegionSelectActivity region = start(RegionSelectActivity.class, pick);
        clickItem(region, R.id.common_rv, 2); // United Kingdom +44
        assertTrue(region.isFinishing());
        // The region screen's result is handed back to the phone screen, as the system would do on
        // finishing.
        shadowOf(phone).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        Ui.waitFor(phone, "+44");

        String telephone = "7700900123";
        Ui.type(phone, R.id.phone_sign_in_et_account, telephone);
        phone.findViewById(R.id.phone_sign_in_btn_verify_code).performClick();
        Ui.idleUntil(() -> server.smsCode(telephone) != null);
        Ui.type(phone, R.id.phone_sign_in_et_code, server.smsCode(telephone));
        phone.findViewById(R.id.phone_sign_in_btn).performClick();
        Ui.idleUntil(phone::isFinishing);
        LoginBean account = DBHelper.INSTANCE.getAccount();
        assertEquals(telephone, account.getTelephone());
        // The stored account keeps the number as typed and the chosen calling code as "44",
        // without the plus sign shown on screen.
        assertEquals("44", account.getCalling_code());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume. idleUntil with a condition that is already true
        // still idles the looper once, so posted work such as first loads has run before the
        // caller looks.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Ui.idleUntil(() -> true);
        return activity;
    }

    /** The screen the activity started last, built with the intent it was started with. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded start from Robolectric's queue, so a second
        // call returns the start after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void clickItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // getChildAt counts attached children, so position matches an adapter position only while
        // the list sits at its top, as on a freshly built screen.
        Ui.idleUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        // One more looper pass lets work posted by the click run before the caller goes on.
        Ui.idleUntil(() -> true);
    }

    /**
     * WeChat chosen in the sign-in grid, then WeChat's answer delivered to WXEntryActivity in the shape the OpenSDK
     * checks (token, package, checksum) once Wechat.kt listens on the RxBus.
     */
    private void weChatAnswers(SignInActivity signIn, String code) {
        int before = busObservers();
        clickItem(signIn, R.id.sign_in_other_login_rv, 1); // WeChat
        // The answer must wait until Wechat.kt subscribes, shown by a rising subscriber count,
        // because a PublishSubject drops events that arrive before any subscriber.
        Ui.idleUntil(() -> busObservers() > before);
        while (shadowOf(signIn).getNextStartedActivity() != null) ; // the request the SDK may send to WeChat's app
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "opencart_wechat_login";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which become the extras of the
        // WXEntryActivity intent.
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        int sdkVersion = 638058496;
        String content = "weixin://sendresp?appid=[appId]";
        // content, sdkVersion and the package name each appear both as extras and as arguments to
        // the call that fills _mmessage_checksum, so they must change together.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        WXEntryActivity entry = start(WXEntryActivity.class, intent);
        // WXEntryActivity must finish itself once it has handled the answer.
        assertTrue(entry.isFinishing());
    }

    /** The QQ app's login screen, started by QQ in the sign-in grid, answers with this account's token. */
    private static void qqAnswers(SignInActivity signIn, String openid) {
        clickItem(signIn, R.id.sign_in_other_login_rv, 0); // QQ
        ShadowActivity.IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_LOGIN, login.requestCode);
        // The QQ login start is recorded both in the for-result list and in the plain-start list.
        // Removing it from the plain list keeps later next and peekNextStartedActivity calls from
        // seeing it.
        shadowOf(signIn).getNextStartedActivity(); // the same start, out of the list of plain starts
        // The answer JSON carries the given openid, and expires_in 7776000 seconds is 90 days.
        String answer = "{\"openid\":\"" + openid + "\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}";
        shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_RESPONSE, answer));
    }

    /** The unknown social account opens ConnectActivity, which binds it to the demo account through ConnectSignInActivity. */
    private void bindToTheDemoAccount(SignInActivity signIn, String nickname) {
        // Waits until the sign-in screen asks for ConnectActivity before next takes that start.
        Ui.idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        ConnectActivity connect = next(signIn, ConnectActivity.class);
        // The nickname comes from the social answer, for example "QQ User qq-openid-7" for QQ.
        assertTrue(Ui.shows(connect, nickname));
        // Nobody is signed in yet, because an unbound social account only leads to the Connect
        // screen.
        assertFalse(AppPreferences.Companion.getInstance().isLogin());
        connect.findViewById(R.id.connect_btn_connect).performClick();
        ConnectSignInActivity bind = next(connect, ConnectSignInActivity.class);
        Ui.type(bind, R.id.connect_sign_in_et_account, ShopServer.DEMO_EMAIL);
        Ui.type(bind, R.id.connect_sign_in_et_password, ShopServer.DEMO_PASSWORD);
        bind.findViewById(R.id.connect_sign_in_btn).performClick();
        Ui.idleUntil(bind::isFinishing);
        assertEquals("You have signed in", Ui.toast());
        // A successful bind finishes the whole chain: the bind, Connect and sign-in screens all
        // finish.
        assertTrue(connect.isFinishing());
        assertTrue(signIn.isFinishing());
        assertTrue(AppPreferences.Companion.getInstance().isLogin());
        assertEquals(ShopServer.DEMO_EMAIL, DBHelper.INSTANCE.getAccount().getEmail());
    }

    /** Subscribers of the app's RxBus subject. */
    private static int busObservers() {
        try {
            // RxBus's private subject field is static, so it is read with get(null).
            // PublishSubject keeps its current subscribers as an array inside an AtomicReference,
            // and that array's length is the count. If either field name changes, this throws
            // IllegalStateException.
            java.lang.reflect.Field subject = RxBus.class.getDeclaredField("subject");
            subject.setAccessible(true);
            java.lang.reflect.Field subscribers = io.reactivex.subjects.PublishSubject.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            Object value = ((java.util.concurrent.atomic.AtomicReference<?>) subscribers.get(subject.get(null))).get();
            return java.lang.reflect.Array.getLength(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
