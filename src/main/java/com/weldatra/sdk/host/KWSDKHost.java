/*
 * Acts as the host-side facade for a plugin named "login", which does the actual login, payment
 * and floating-window work. init waits briefly, then asks an update server whether a newer plugin
 * exists. That step may download and install one silently, show an update dialog, or go straight
 * to loadPlugin. loadPlugin registers a broadcast receiver for results, binds the plugin's IKWSDK
 * binder, hands it the parameters stored by setParams, and calls the plugin's init through
 * reflection. Later calls such as login and pay all go through that binder, and results come back
 * as broadcasts that are routed to KWSDKCallBack.
 */
package com.weldatra.sdk.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.sdk.host.update.HttpHelper;
import com.weldatra.sdk.host.update.MCAppVersion;
import com.weldatra.sdk.host.update.UpdateDialogFragment;
import com.weldatra.sdk.plugin.IKWSDK;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿主
 */
public class KWSDKHost {

    private static final String TAG = "KWSDKHost";
    /**
     * Created lazily on the first getInstance call; every field below lives on this one object.
     */
    private static KWSDKHost instance;
    /**
     * Remains null until loadPlugin binds the plugin. Until then, login, pay and the other calls
     * throw NullPointerException inside their own try blocks, so they only log, or report failure
     * where that is coded.
     */
    private IKWSDK ikwsdk;
    /**
     * Set only by initSdkHost. It serves as the Context for receivers, toasts, the download
     * directory and the plugin's init.
     */
    private Activity mActivity;
    private QuBroadcastReceiver quBroadcastReceiver;
    private KWSDKCallBack mKWSDKCallBack;
    /**
     * Set when login fails, for example because the binder is not yet bound. loadPlugin then calls
     * login again once binding has been attempted.
     */
    private boolean isShowLogin;//进行登陆标记
    /**
     * Filled by setParams and read by loadPlugin. "paysdk_address" is never put by setParams, so
     * it reaches the plugin as null unless a caller adds it through getMap.
     */
    private Map<String,String> map = new HashMap();//保存配置信息

    private KWSDKHost() {
    }

    public static KWSDKHost getInstance() {
        if (instance == null) {
            instance = new KWSDKHost();
        }
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    //初始化
    public void init(final Context context, final KWSDKCallBack kwsdkCallBack) {
        LogUtil.e(TAG,"init：");

        // new Handler() binds to the calling thread's Looper, so init must be called on a thread
        // that has one, normally the main thread. The actual work runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSdkHost(context,kwsdkCallBack);
            }
        },500);
    }

    private void initSdkHost(Context context,final KWSDKCallBack kwsdkCallBack){

        // A null context stops initialisation. A toast appears only if an Activity was kept from
        // an earlier init; the log line is written either way.
        if (context == null) {
            if (mActivity != null) {
                Toast.makeText(mActivity, "context不能为空", Toast.LENGTH_SHORT).show();
            }
            LogUtil.e(TAG,"context不能为空");
            return;
        }

        // An Activity is required because it later serves as the FragmentManager source for the
        // update dialog and as the receiver's owner.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "请在游戏所在的Activity中初始化此配置", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG,"请在游戏所在的Activity中初始化此配置");
            return;
        }

        mActivity = (Activity)context;

        // A null callback keeps any callback registered earlier instead of clearing it.
        if (kwsdkCallBack != null) {
            mKWSDKCallBack = kwsdkCallBack;
        }

        try {
            LogUtil.e(TAG,"开始请求更新");
            HttpHelper.getInstance().checkUpdate(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("更新请求成功onSuccess():"+responseInfo.result);

                    try {
                        // The response passes through HttpHelper.handleResponse before parsing.
                        // Any failure here, including a missing "official_url", which getString
                        // requires, falls into the catch below and loads the current plugin.
                        JSONObject json = new JSONObject(HttpHelper.getInstance().handleResponse(responseInfo.result));
                        // An absent "is_update" or "is_force" gives optString "", and
                        // Integer.parseInt("") throws. That also sends control to loadPlugin.
                        MCAppVersion appVersion = new MCAppVersion()
                                .setVersionCode(json.optInt("version_id"))
                                .setVersionName(json.optString("version"))
                                .setIntro(json.optString("v_intro"))
                                .setUpdateType(Integer.parseInt(json.optString("is_update")))
                                .setForceType(Integer.parseInt(json.optString("is_force")))
                                .setSilent(json.optBoolean("isSilent"))
                                .setUrl(json.optString("url"))
                                .setCheckIntervalSeconds(json.optLong("check_interval_seconds"))
                                .setOfficialUrl(json.getString("official_url"));
                        // An update proceeds only when is_update is 1 and a URL is present. For
                        // example, is_update 0, or 1 with an empty url, throws here so the catch
                        // loads the installed plugin.
                        if (!(appVersion.getUpdateType() == 1 && !TextUtils.isEmpty(appVersion.getUrl()))) {
                            throw new Exception("不需要更新");
                        }

                        // For a forced silent update, the download starts in the background and
                        // the throw sends control to loadPlugin. The installed plugin runs now,
                        // and the downloaded one is installed for later.
                        if(appVersion.getForceType() == 1 && appVersion.isSilent()){
                            download(appVersion);
                            throw new Exception("后台下载");
                        }else{
                            // Any other update shows the dialog on the init Activity. This path
                            // does not call loadPlugin here.
                            UpdateDialogFragment.newInstance(appVersion).show(KWSDKHost.getInstance().getContext().getFragmentManager(), "update");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG,"联网插件更新异常1："+e.toString());
                        loadPlugin();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtil.e("更新请求失败onFailure():"+e.toString()+"---"+s);
                    loadPlugin();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e(TAG,"联网插件更新异常2："+e.toString());
            // Catches failures thrown synchronously while starting the request, so initialisation
            // still falls through to loading the plugin.
            loadPlugin();
        }

    }

    /**
     * Downloads the plugin jar into the app's files directory and installs it through RePlugin
     * when the download finishes.
     */
    private void download(final MCAppVersion appVersion){
        LogUtil.e(TAG,"download：开始下载："+appVersion.toString());
        // The name carries the version code; for example, versionCode 12 gives
        // "<filesDir>/login12.jar". An existing file with that name is removed first.
        final File file = new File(mActivity.getFilesDir() + "/login" + appVersion.getVersionCode() + ".jar");
        if (file.exists()) {
            file.delete();
        }
        HttpUtils http = new HttpUtils();
        // 参数1：文件下载地址
        // 参数2：下载之后在手机中文件地址
        // 参数3：callback:下载过程的回调信息
        http.download(appVersion.getUrl(),file.getPath(),new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                LogUtil.e(TAG,"onSuccess：下载成功");
                // The jar is deleted only when RePlugin.install returns a PluginInfo. A failed
                // install leaves the file in place.
                PluginInfo info = RePlugin.install(file.getAbsolutePath());
                if (info != null) {
                    LogUtil.e("强制静默更新-安装插件:" + info);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtil.e(TAG,"onLoading："+total+"---"+current+"---"+isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                LogUtil.e(TAG,"onFailure：失败："+e.toString()+"---"+s);
            }
        });
    }

    /**
     * Also called from the update paths in initSdkHost, so it may run more than once. Each run
     * replaces the receiver and rebinds the plugin. mActivity must already be set.
     */
    public void loadPlugin(){

        LogUtil.e("loadPlugin() 开始加载插件");

        try {
            LogUtil.e(TAG,"开始注册广播");

            // Unregistering the previous receiver keeps repeated loads from leaving several
            // receivers that each deliver the same result.
            if (quBroadcastReceiver != null) {
                mActivity.unregisterReceiver(quBroadcastReceiver);
            }
            quBroadcastReceiver = new QuBroadcastReceiver();
            // The action is the host package name plus ".kwsdk". The plugin's broadcasts must use
            // that exact action to reach QuBroadcastReceiver.
            IntentFilter intentFilter = new IntentFilter(mActivity.getPackageName() + ".kwsdk");
            // Maximum priority puts this receiver first for ordered broadcasts, and onReceive then
            // aborts them.
            intentFilter.setPriority(Integer.MAX_VALUE); //设置广播优先级
            // From Android 13, dynamically registered receivers must declare whether they are
            // exported. This one is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(quBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(quBroadcastReceiver, intentFilter);
            }

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e(TAG,"注册广播发生异常："+e.toString());
        }

        // 声明要启动的插件名字
        Context fc = RePlugin.fetchContext("login");

        // If the plugin context cannot be fetched, the method returns before binding. ikwsdk stays
        // unchanged, and no pending login is retried.
        if (fc == null) {
            LogUtil.e(TAG,"loadPlugin：获取init生命周期失败");
            Toast.makeText(mActivity, "获取init生命周期失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            //——远程调用aidl接口,传递数据（支付参数）
            IBinder iBinder = RePlugin.fetchBinder("login", "login_binder");
            LogUtil.e(TAG,"开始加载AIDL：fetchBinder");

            // A null binder skips both the parameter hand-off and the reflective init that
            // follows.
            if (iBinder == null) {
                LogUtil.e("加载aidl null setParams():"+iBinder);
                return;
            }

            ikwsdk = IKWSDK.Stub.asInterface(iBinder);
            // Each value is null if setParams was never called for it, and nulls are passed to the
            // plugin as they are.
            String paysdk_promoteid = map.get("paysdk_promoteid");
            String paysdk_promotename = map.get("paysdk_promotename");
            String paysdk_gameid = map.get("paysdk_gameid");
            String paysdk_gamename = map.get("paysdk_gamename");
            String paysdk_gameappid = map.get("paysdk_gameappid");
            String paysdk_signkey = map.get("paysdk_signkey");
            String paysdk_address = map.get("paysdk_address");
            ikwsdk.setParams(paysdk_promoteid,paysdk_promotename,paysdk_gameid,paysdk_gamename,paysdk_gameappid,paysdk_signkey,paysdk_address);

            // The log shows the parameters with the sign key masked, not the raw map.
            LogUtil.e(TAG,"ikwsdk.setParam："+paramsForLog());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"ikwsdk.setParams catch："+e.toString());
        }

        try {
            LogUtil.e(TAG,"反射传递context给login插件");

            // The plugin's own ClassLoader is needed, because its classes are not visible to the
            // host's loader.
            ClassLoader cl = RePlugin.fetchClassLoader("login");

            if (cl == null) {
                LogUtil.e("fetchClassLoader():"+cl);
                return;
            }

            // 加载插件SDK类
            Class<?> pluginSdkClass = cl.loadClass("com.weldatra.sdk.plugin.KWPluginSDK");

            // 构造参数类型集合
            Class<?>[] paramTypes = {Context.class};
            // Looks up init(Context) declared on the plugin class; a different signature throws
            // NoSuchMethodException into the catch.
            Method initMethod = pluginSdkClass.getDeclaredMethod("init",paramTypes);

            Method getInstanceMethod = pluginSdkClass.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object pluginSdk = getInstanceMethod.invoke(null);

            // 满足参数类型集合的参数值集合
            Object[] parameters = {mActivity};

            // The host Activity is passed as the plugin's Context.
            initMethod.invoke(pluginSdk,parameters);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射进行init初始化发送catch："+e.toString());
        }

        // Retries a login that failed earlier. isShowLogin is not cleared here.
        if(isShowLogin){
            LogUtil.e(TAG,"唤起登陆失败过 二次时候自动触发登陆");
            login();
        }
    }


    /**
     * 销毁
     */
    public void onDestroy(){
        // The binder is notified first, then the receiver is unregistered and nulled so that a
        // later loadPlugin registers a fresh one. ikwsdk itself is kept.
        try {
            if (ikwsdk != null) {
                ikwsdk.onDestroy();
            }

            if (quBroadcastReceiver != null) {
                mActivity.unregisterReceiver(quBroadcastReceiver);
                quBroadcastReceiver = null;
            }

            LogUtil.e(TAG,"onDestroy：");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录
     */
    public void login() {
        try {
            ikwsdk.startLogin();
            LogUtil.e(TAG,"login：");
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the login as pending so that the next loadPlugin retries it automatically.
            isShowLogin = true;
        }
    }

    /**
     * 登出
     */
    public void logout() {
        try {
            ikwsdk.logout();
            LogUtil.e(TAG,"logout：");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLogin(){
        try {
            // Any failure, including an unbound plugin, makes this return false.
            boolean isLogin = ikwsdk.isLogin();
            LogUtil.e(TAG,"isLogin："+isLogin);
            return isLogin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 支付
     */
    public void pay(OrderInfo orderInfo){
        // The order is sent as one JSON string. Its keys must match the names the plugin reads,
        // and the amount goes under "productPrice".
        JSONObject obj = new JSONObject();
        try {
            obj.put("productName", orderInfo.getProductName());
            obj.put("productPrice", orderInfo.getAmount());
            obj.put("productDesc", orderInfo.getProductDesc());
            obj.put("extendInfo", orderInfo.getExtendInfo());
            obj.put("gameServerId", orderInfo.getGameServerId());
            obj.put("serverName", orderInfo.getServerName());
            obj.put("roleName", orderInfo.getRoleName());
            ikwsdk.pay(obj.toString());
            LogUtil.e(TAG,"pay："+obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (mKWSDKCallBack != null) {
                // A failure to build or send the order is reported as code 18, a value the
                // receiver also forwards to onPayResult.
                mKWSDKCallBack.onPayResult(18);
            }
        }
    }

    /**
     * 显示悬浮
     */
    public void showFloating(){
        try {
            ikwsdk.showFloating();
            LogUtil.e(TAG,"showFloating：");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏悬浮
     */
    private void hideFloating(){
        try {
            ikwsdk.hideFloating();
            LogUtil.e(TAG,"hideFloating：");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the plugin's result broadcasts into KWSDKCallBack calls according to the "code" extra.
     */
    private class QuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Aborting stops an ordered broadcast from reaching lower-priority receivers after
            // this one.
            abortBroadcast();

            if (mKWSDKCallBack == null) {
                LogUtil.e("mKWSDKCallBack == null");
                return;
            }

            // A missing code defaults to 0, which matches no case, so the broadcast is ignored.
            int code = intent.getIntExtra("code", 0);
            LogUtil.e("onReceive():" + code);
            switch (code) {
                case 17://支付结果
                case 18:
                case 19:
                    mKWSDKCallBack.onPayResult(code);
                    break;
                case 33://登陆结果
                case 34:
                    // An empty "data" still produces a callback with a blank GPUserResult. A
                    // malformed JSON string also delivers the result with whatever fields were set
                    // before parsing failed.
                    String data = intent.getStringExtra("data");
                    GPUserResult result = new GPUserResult();
                    try {
                        if(!TextUtils.isEmpty(data)){
                            JSONObject json = new JSONObject(data);
                            result.setAccount(json.optString("account"));
                            result.setAccountNo(json.optString("accountNo"));
                            result.setSign(json.optString("sign"));
                            result.setTimeStamp(json.optString("timeStamp"));
                            result.setToken(json.optString("token"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.e("onReceive():" + mKWSDKCallBack.toString());
                    mKWSDKCallBack.onLoginResult(code, result);
                    break;
                case 49://切换账号
                    mKWSDKCallBack.onSwitchAccount();
                    break;
                case 65://实名认证，带认证信息
                    String dataStr = intent.getStringExtra("data");
                    try {
                        // Malformed certification JSON throws JSONException, so no onCertifyResult
                        // call is made for this broadcast.
                        JSONObject obj = new JSONObject(dataStr);
                        String idCard = obj.optString("idCard");
                        String realName = obj.optString("realName");
                        int age = obj.optInt("age");
                        // The token is read from a "data" key inside the JSON that was itself
                        // carried in the "data" extra.
                        String token = obj.optString("data");
                        mKWSDKCallBack.onCertifyResult(code,idCard,realName,age,token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 66://实名认证，无认证信息

                    // Code 66 carries no details, so nulls and age 0 are passed.
                    mKWSDKCallBack.onCertifyResult(code,null,null,0,null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the live map, so changes a caller makes are what loadPlugin later sends to the
     * plugin.
     */
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Must be called before loadPlugin to reach the plugin. A later call only updates the map
     * until the next load.
     */
    public void setParams(String paysdk_promoteid,String paysdk_promotename,String paysdk_gameid,String paysdk_gamename,
                          String paysdk_gameappid,String paysdk_signkey){
        map.put("paysdk_promoteid",paysdk_promoteid);
        map.put("paysdk_promotename",paysdk_promotename);
        map.put("paysdk_gameid",paysdk_gameid);
        map.put("paysdk_gamename",paysdk_gamename);
        map.put("paysdk_gameappid",paysdk_gameappid);
        map.put("paysdk_signkey",paysdk_signkey);

        LogUtil.e(TAG,"setParams："+paramsForLog());
    }

    /**
     * 配置信息的日志文本，签名密钥不输出
     */
    private String paramsForLog(){
        // Masks the sign key in a copy, leaving the map that is sent to the plugin unchanged.
        Map<String,String> copy = new HashMap<>(map);
        if (copy.containsKey("paysdk_signkey")) {
            copy.put("paysdk_signkey", "***");
        }
        return copy.toString();
    }

    /**
     * 角色信息
     */
    public void uploadRole(String roleId,String roleName,String roleLevel,String serverId,String serverName,String vip){
        try {
            ikwsdk.uploadRole(roleId, roleName, roleLevel, serverId, serverName, vip);
            LogUtil.e(TAG,"uploadRole：");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本
     */
    public String getMCSdkVersion(){
        // Returns a fixed version string that is built into the host.
        return "20220708";
    }

}
