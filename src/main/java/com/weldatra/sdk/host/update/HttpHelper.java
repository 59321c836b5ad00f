/*
 * Asks the SDK server whether a newer login plugin exists and unwraps the reply. checkUpdate
 * builds the query from the host's stored server address and the installed plugin version, then
 * sends it asynchronously. The caller then passes the reply body to handleResponse, which returns
 * the inner data object as JSON text.
 */
package com.weldatra.sdk.host.update;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.weldatra.sdk.host.KWSDKHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件更新请求
 */
public class HttpHelper {

    private static HttpHelper instance;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * 向SDK服务器查询是否有比已安装版本更新的login插件
     */
    public void checkUpdate(RequestCallBack<String> callBack) {
        String address = KWSDKHost.getInstance().getMap().get("paysdk_address");
        // An empty or missing address fails the callback at once on the calling thread, and no
        // request is sent.
        if (TextUtils.isEmpty(address)) {
            callBack.onFailure(new HttpException("paysdk_address为空"), "未配置SDK服务器地址");
            return;
        }
        // Stays 0 when no login plugin is installed. If several entries match, the last one listed
        // wins. For example, installed version 3 gives name=login&version=3.
        int version = 0;
        for (PluginInfo info : RePlugin.getPluginInfoList()) {
            if ("login".equals(info.getName())) {
                version = info.getVersion();
            }
        }
        new HttpUtils().send(HttpRequest.HttpMethod.GET, address + "/update?name=login&version=" + version, callBack);
    }

    /**
     * 取出服务器返回的版本信息
     */
    public String handleResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // A missing code reads as -1 and counts as an error, as does any nonzero code. Only code 0
        // reaches the data object, and a missing data object also throws JSONException.
        if (json.optInt("code", -1) != 0) {
            throw new JSONException("更新请求返回错误：" + result);
        }
        return json.getJSONObject("data").toString();
    }
}
