/*
 * Shows the plugin update prompt and makes sure the host loads a plugin afterwards, whatever the
 * user picks. newInstance stores the version in the fragment arguments, and onCreateDialog builds
 * the dialog from them. The update button starts download. Both its success and failure paths end
 * in KWSDKHost.loadPlugin, and so does the cancel button.
 */
package com.weldatra.sdk.host.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.LogUtil;

import java.io.File;

/**
 * 插件更新弹窗
 */
public class UpdateDialogFragment extends DialogFragment {

    private static final String KEY_VERSION = "appVersion";

    public static UpdateDialogFragment newInstance(MCAppVersion appVersion) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Fragment arguments are restored by the framework when the fragment is recreated, so the
        // version survives configuration changes.
        args.putSerializable(KEY_VERSION, appVersion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MCAppVersion appVersion = (MCAppVersion) getArguments().getSerializable(KEY_VERSION);
        // Back presses and outside taps cannot close the dialog. Every close therefore goes
        // through a button, and every button path reaches loadPlugin.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本：" + appVersion.getVersionName())
                .setMessage(appVersion.getIntro())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(appVersion);
                    }
                });
        // 强制更新时不能取消
        if (appVersion.getForceType() != 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KWSDKHost.getInstance().loadPlugin();
                }
            });
        }
        return builder.create();
    }

    // 下载并安装新插件，之后加载插件
    private void download(MCAppVersion appVersion) {
        // One file per version in app-private storage; for example, versionCode 3 gives
        // login3.jar.
        final File file = new File(KWSDKHost.getInstance().getContext().getFilesDir(), "login" + appVersion.getVersionCode() + ".jar");
        new HttpUtils().download(appVersion.getUrl(), file.getPath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Install runs before the downloaded file is deleted and before loadPlugin.
                // Loading therefore happens only after RePlugin has been given the new package.
                PluginInfo info = RePlugin.install(file.getAbsolutePath());
                LogUtil.e("更新-安装插件:" + info);
                file.delete();
                KWSDKHost.getInstance().loadPlugin();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed download still loads whatever plugin is installed, so startup carries
                // on.
                LogUtil.e("更新-下载失败:" + e + "---" + s);
                KWSDKHost.getInstance().loadPlugin();
            }
        });
    }
}
