/*
 * Connects the game's channel Accessor interface to the KWSDKHost singleton. onCreate configures
 * and initializes the SDK with a callback that turns a login result into LoginData and an account
 * switch into a logout for Accessor.Singleton(). Payment and certification results are only
 * logged. Login, Logout, purchases and role uploads are posted to the main thread through
 * Scheduler. OnUserInfoGet must run before Mai or a tracked behaviour trigger, because both read
 * the stored userInfo.
 */
package com.pellalix.sdksimple;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.weldatra.sdk.host.GPUserResult;
import com.weldatra.sdk.host.KWSDKCallBack;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.LogUtil;
import com.weldatra.sdk.host.OrderInfo;
import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.MaiRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.utility.Debugger;
import com.pellalix.utility.Scheduler;

public class MainAgent extends Accessor {

    /**
     * Gates cLogd; when false, messages are dropped instead of going to Debugger.
     */
    private static boolean log = true;
    private UserInfo userInfo;
    private String RoleCreateTime;
    private String gameid = "YOUR_GAME_ID";

    private String ProductDesc;

    /**
     * Captured when the agent is constructed, so MainActivity.Get() must already return the
     * activity by then.
     */
    private Activity myActivity = MainActivity.Get();

    static void cLogd(String v) {
        if (log) {
            Debugger.LogD(v);
        }
    }

    ApplicationInfo appInfo;

    @Override
    public void Init() {
        super.Init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized here, so onCreate has to come before Login, Logout, Mai and role
        // uploads.
        initsdk();
    }

    private void initsdk() {
        // Parameters are set first so they are in place before init runs below.
        KWSDKHost.getInstance().setParams("0", "自然注册" , gameid, "灵境江湖", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        KWSDKHost.getInstance().init(myActivity, new KWSDKCallBack() {
            @Override
            public void onLoginResult(int code, GPUserResult mResult) {
                LogUtil.e("onLoginResult():" + mResult.toString());
                // Code 33 builds LoginData from the result's account number and token and passes
                // it to Accessor's login callback; 34 only logs, and any other code is ignored.
                switch (code) {
                    // 登陆成功
                    case 33:
                        LoginData loginData= new LoginData();
                        loginData.SetAccountId(mResult.getAccountNo());
                        loginData.SetToken(mResult.getToken());
                        Accessor.Singleton().LoginCallBack(loginData);
                        break;
                    case 34:
                        Log.i("sdk","登陆失败");
                        break;
                }
            }

            @Override
            public void onSwitchAccount() {
                LogUtil.e("onSwitchAccount():");
                // An account switch inside the SDK is reported to the game as a logout.
                Accessor.Singleton().LogoutCallBack("0");
            }

            @Override
            public void onPayResult(int code) {
                LogUtil.e("onPayResult():");
                // Pay outcomes are only logged; the game is not notified of any result here.
                switch (code) {
                    case 17:
                        Log.i("sdk", "onPayResult：支付成功");
                        break;
                    case 19:
                        Log.i("sdk", "onPayResult：支付取消");
                        break;
                    case 18:
                        Log.i("sdk", "onPayResult：支付失败");
                        break;
                }
            }

            @Override
            public void onCertifyResult(int code, String idCard, String realName, int age, String token) {
                LogUtil.e("onCertifyResult():" + code);
                // Only the code is used; the ID card, name, age and token arguments are ignored.
                switch (code){
                    case 65://实名认证成功
                        Log.i("sdk", "onCertifyResult：实名认证成功");
                        break;
                    case 66://实名认证失败
                        Log.i("sdk", "onCertifyResult：实名认证失败");
                        break;
                }
            }
        });
    }


    @Override
    public void Login() {
        // Posted through Scheduler so the SDK call runs on the main thread, whichever thread the
        // game calls from.
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.i("登录接口", "登录");
                KWSDKHost.getInstance().login();
            }
        });
    }

    @Override
    public void Logout() {
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cLogd("开始登出...");
                KWSDKHost.getInstance().logout();
            }
        });
    }

    @Override
    public void OnUserInfoGet(UserInfo gameUser) {
        // Kept for later Mai and setRoleData calls, which dereference it without a null check.
        userInfo = gameUser;
    }

    @Override
    public void Charge(String productId, String productName, int price) {
    }

    @Override
    public void Mai(MaiRequest maiRequest) {
        cLogd("开始支付..."+maiRequest);
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //调用SDK需要的商品字段
                final int amount = maiRequest.GetMoneyAmount();//人民币,单位：元
                // Requires OnUserInfoGet to have run already, otherwise userInfo is null here.
                final String roleName = userInfo.GetRoleName();
                final int serverId = userInfo.GetZoneId();
                final String serverName = userInfo.GetZoneName();
                String productName = maiRequest.GetProductName();//商品名称
                ProductDesc = maiRequest.GetProductDescription();//内购的商品描述
                String billNO = maiRequest.GetOrderId();// CP给的支付订单号
                // A null or empty description falls back to the product name, so a product named
                // "Gem Pack" with no description sends "Gem Pack" as both title and description.
                if(TextUtils.isEmpty(ProductDesc)){
                     ProductDesc=productName;
                }
                //调用SDK支付
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setProductName(productName);//商品标题
                orderInfo.setProductDesc(ProductDesc);//商品描述
                // The request amount is in yuan and the order takes fen, so 6 becomes 600.
                orderInfo.setAmount(amount * 100);//金额单位：分
                // The game's own order id is carried to the SDK in the extend info field.
                orderInfo.setExtendInfo(billNO);//CP公司提供的唯一表示ID
                orderInfo.setServerName(serverName);//服务器名称
                orderInfo.setRoleName(roleName);//角色名称
                orderInfo.setGameServerId(String.valueOf(serverId));//服务器ID
                KWSDKHost.getInstance().pay(orderInfo);
            }
        });
    }

    @Override
    public void OnBehaviourTrigger(String behaviorId) {
        cLogd("角色信息上传...");
        // Only CreateRole, RoleLogin and LevelUp upload role data, with status 1, 2 and 3; every
        // other id does nothing beyond the log line above.
        switch (behaviorId) {
            case "CreateRole"://角色创角
                setRoleData(1);
                break;
            case "RoleLogin"://角色登录or设置角色数据
                setRoleData(2);
                break;
            case "LevelUp"://角色升级
                setRoleData(3);
                break;
            case "RoleLogout"://角色登出
                break;
            case "SelectServer"://游戏中选择服
                break;
            case "VipLevelUp"://角色VIP变化
                break;
            case "ResetRoleName"://角色重命名
                break;
            default:
                break;
        }
    }

   //上传角色数据
    private void setRoleData(int status){
       // Values are read on the calling thread before posting; of these, only role id, name,
       // level, zone id, zone name and VIP are passed to uploadRole.
       String roleId = Integer.toString(userInfo.GetRoleId());
       final String roleName = userInfo.GetRoleName();
       final int zoneId =userInfo.GetZoneId();
       final String profession= userInfo.GetProfession();
       final int eRoleLevel =  userInfo.GeteRoleLevel();
       final String partyName =userInfo.GetPartyName();
       final String userId= userInfo.GetAccountId();
       final String zonename = userInfo.GetZoneName();
       final int vip = userInfo.GetVip();
       final int diamond = userInfo.GetDiamond();
       RoleCreateTime = userInfo.GetRoleCreateTime(); //创建角色时间

        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Numeric level, zone id and VIP are converted to strings for the SDK call.
                KWSDKHost.getInstance().uploadRole(roleId, roleName, String.valueOf(eRoleLevel), String.valueOf(zoneId), zonename, String.valueOf(vip));
            }
        });
    }

    // 游戏退出弹窗
    @Override
    public boolean onExitPressed() {
        // Exit handling is delegated to Accessor's doExit, and false is returned afterwards.
        Accessor.Singleton().doExit();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SDK teardown runs after the base class's onDestroy.
        KWSDKHost.getInstance().onDestroy();
    }

    @Override
    public String AgentId() {
        // Fixed channel identifier reported for this agent.
        return "nyy";//渠道的标识
    }
}
