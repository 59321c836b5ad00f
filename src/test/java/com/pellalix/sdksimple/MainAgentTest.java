/*
 * Drives MainActivity and its MainAgent end to end under Robolectric. It covers plugin loading
 * after the host's delayed init, login and logout reaching the game's listener, role uploads,
 * payment orders, result broadcasts, the exit dialog and cleanup on destroy. Most tests start the
 * activity and advance the clock so the plugin loads. They then check what the game received or
 * what was logged under tags such as sdk and KWPluginSDK.
 */
package com.pellalix.sdksimple;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.MaiRequest;
import com.pellalix.channelagent.UserInfo;
import com.weldatra.sdk.host.KWSDKHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class MainAgentTest extends GameTestSupport {

    /**
     * Profession, party, account id, diamond and create time stay unset. The expected upload and
     * order strings below use only the fields set here.
     */
    private static UserInfo role() {
        UserInfo role = new UserInfo();
        role.SetRoleId(42);
        role.SetRoleName("阿青");
        role.SetZoneId(7);
        role.SetZoneName("七区");
        role.SeteRoleLevel(30);
        role.SetVip(5);
        return role;
    }

    private void broadcast(int code, String data) {
        MainActivity activity = MainActivity.Get();
        // Sends an ordered broadcast on the package-scoped action with code and optional data
        // extras. Idling the looper then delivers it before the caller checks logs.
        activity.sendOrderedBroadcast(new Intent(activity.getPackageName() + ".kwsdk")
                .putExtra("code", code).putExtra("data", data), null);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void activityStartLoadsPluginWithStoredParams() {
        MainActivity activity = start(MainActivity.class).get();
        assertSame(activity, MainActivity.Get());
        assertTrue(Accessor.Singleton() instanceof MainAgent);
        loadPlugin();
        assertSame(activity, KWSDKHost.getInstance().getContext());
        // The stored game id is logged as stored, while the sign key must appear only masked.
        assertTrue(logged(null, "paysdk_gameid=YOUR_GAME_ID"));
        assertTrue(logged(null, "paysdk_signkey=***"));
        // 其他应用发来的结果广播收不到
        for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(activity.getPackageName() + ".kwsdk")) {
                // Masking with the flag tests only that bit, whatever other flags the registration
                // carries.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    @Test
    public void initWithoutActivityOnlyWarns() {
        // A null context only logs a warning, and an application context, not being an Activity,
        // only shows a toast. Neither call throws.
        KWSDKHost.getInstance().init(null, null);
        KWSDKHost.getInstance().init(RuntimeEnvironment.getApplication(), null);
        loadPlugin();
        assertTrue(logged(null, "context不能为空"));
        assertEquals("请在游戏所在的Activity中初始化此配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHandsAccountToGameAndLogoutReachesIt() throws Exception {
        start(MainActivity.class);
        loadPlugin();
        Accessor.Singleton().Login();
        // Login completes asynchronously, so the test polls rather than idling once.
        waitFor(() -> logins.size() == 1);
        assertEquals("100001", logins.get(0).GetAccountId());
        assertFalse(logins.get(0).GetToken().isEmpty());
        assertTrue(KWSDKHost.getInstance().isLogin());

        Accessor.Singleton().Logout();
        waitFor(() -> logouts.size() == 1);
        // Logout reports code "0" to the game and clears the host's login state.
        assertEquals("0", logouts.get(0));
        assertFalse(KWSDKHost.getInstance().isLogin());
        assertTrue(logged("Debugger", "开始登出..."));
    }

    @Test
    public void loginBeforePluginLoadsIsDoneOnceLoaded() throws Exception {
        start(MainActivity.class);
        Accessor.Singleton().Login();
        // Idling without moving the clock leaves the delayed init pending, so the early login
        // produces nothing yet. It is delivered once the plugin loads.
        shadowOf(getMainLooper()).idle();
        assertTrue(logins.isEmpty());
        loadPlugin();
        waitFor(() -> logins.size() == 1);
    }

    @Test
    public void refusedLoginIsOnlyLogged() throws Exception {
        start(MainActivity.class);
        // Emptying the game id before the plugin loads makes login fail. The failure is only
        // logged under sdk, and the listener is never called.
        KWSDKHost.getInstance().getMap().put("paysdk_gameid", "");
        loadPlugin();
        Accessor.Singleton().Login();
        waitFor(() -> logged("sdk", "登陆失败"));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void roleIsUploadedOnlyForRoleBehaviours() {
        start(MainActivity.class);
        loadPlugin();
        Accessor.Singleton().OnUserInfoGet(role());
        // RoleLogout and VipLevelUp must not upload the role. LevelUp must upload it, with id,
        // name, level, zone id, zone name and vip in that order.
        Accessor.Singleton().OnBehaviourTrigger("RoleLogout");
        Accessor.Singleton().OnBehaviourTrigger("VipLevelUp");
        shadowOf(getMainLooper()).idle();
        assertFalse(logged("KWPluginSDK", "uploadRole"));
        Accessor.Singleton().OnBehaviourTrigger("LevelUp");
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("KWPluginSDK", "uploadRole 42,阿青,30,7,七区,5"));
    }

    @Test
    public void paymentSendsFenAndFallsBackToProductName() throws Exception {
        start(MainActivity.class);
        loadPlugin();
        Accessor.Singleton().OnUserInfoGet(role());
        MaiRequest request = new MaiRequest();
        // Six yuan must show up as productPrice 600. With no description set, productDesc repeats
        // the product name, the order id travels as extendInfo, and zone 7 becomes gameServerId
        // "7".
        request.SetMoneyAmount(6);
        request.SetProductName("月卡");
        request.SetOrderId("order-1");
        Accessor.Singleton().Mai(request);
        // Waits for the payment-failed log line; by then the outgoing order text has already been
        // logged.
        waitFor(() -> logged("sdk", "支付失败"));
        assertTrue(logged("KWPluginSDK", "{\"productName\":\"月卡\",\"productPrice\":600,\"productDesc\":\"月卡\","
                + "\"extendInfo\":\"order-1\",\"gameServerId\":\"7\",\"serverName\":\"七区\",\"roleName\":\"阿青\"}"));
    }

    @Test
    public void receiverHandsOnPayAndCertifyCodes() {
        start(MainActivity.class);
        loadPlugin();
        // Four codes are sent. Pay success, pay cancel, certification success and certification
        // failure must all be logged under sdk.
        broadcast(17, null);
        broadcast(19, null);
        broadcast(65, "{\"idCard\":\"1\",\"realName\":\"张三\",\"age\":20,\"data\":\"t\"}");
        broadcast(66, null);
        assertTrue(logged("sdk", "支付成功"));
        assertTrue(logged("sdk", "支付取消"));
        assertTrue(logged("sdk", "实名认证成功"));
        assertTrue(logged("sdk", "实名认证失败"));
    }

    @Test
    public void hostCallsReachPlugin() {
        start(MainActivity.class);
        loadPlugin();
        // No login has happened yet, so the host reports logged out.
        assertFalse(KWSDKHost.getInstance().isLogin());
        KWSDKHost.getInstance().showFloating();
        assertTrue(logged("KWPluginSDK", "showFloating"));
    }

    @Test
    public void backPressShowsExitDialogWhoseConfirmFinishes() {
        MainActivity activity = start(MainActivity.class).get();
        // A back press shows the exit dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so any work posted by the click has run before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReleasesPluginAndReceiver() {
        ActivityController<MainActivity> controller = start(MainActivity.class);
        loadPlugin();
        controller.pause().stop().destroy();
        assertTrue(logged("KWPluginSDK", "onDestroy"));
        // A broadcast after destroy must not produce a logout result, which shows the receiver was
        // unregistered. MainActivity.Get() still returns the destroyed activity, which is used
        // here to send it.
        broadcast(49, null);
        assertTrue(logouts.isEmpty());
    }
}
