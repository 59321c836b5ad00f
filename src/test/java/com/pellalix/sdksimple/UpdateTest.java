/*
 * Exercises the plugin update flow against a local SdkServer built per test from force and silent
 * flags and one offered jar. The cases are: no newer jar, an unreachable server, a forced silent
 * update, a forced update accepted in the dialog, and an optional update declined. Each test
 * stores the server address under paysdk_address, starts MainActivity, calls Login and then
 * loadPlugin from GameTestSupport. Outcomes are read from the logins collection, the latest
 * AlertDialog and the version of the first entry in RePlugin's plugin list. The @After hook stops
 * the server, so every test must call startWithServer first or the hook hits a null server.
 */
package com.pellalix.sdksimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.qihoo360.replugin.RePlugin;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.LogUtil;
import com.weldatra.sdk.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class UpdateTest extends GameTestSupport {
    /**
     * The tests expect this jar to be version 1 and NEWER to be version 2, as the installedVersion
     * asserts show.
     */
    private static final File INSTALLED = new File("target/assets/plugins/login.jar");
    private static final File NEWER = new File("target/sdkserver/login.jar");
    private SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    // The game logs in at once: the login is done when the plugin has loaded
    private void startWithServer(boolean force, boolean silent, File jar) throws Exception {
        startWithServer(force, silent, jar, true);
    }

    /**
     * With answering false the server stops right after start, so its address is stored but
     * nothing listens there, giving an unreachable update server.
     */
    private void startWithServer(boolean force, boolean silent, File jar, boolean answering) throws Exception {
        server = new SdkServer(force, silent, jar);
        KWSDKHost.getInstance().getMap().put("paysdk_address", server.start());
        if (!answering) {
            server.stop();
        }
        start(MainActivity.class);
        Accessor.Singleton().Login();
        loadPlugin();
    }

    private static int installedVersion() {
        // Reads only the first entry; getPluginInfoList keeps the highest version per plugin name
        // across plugins_builtin and plugins, so once v2 is installed this gives 2 even though the
        // v1 builtin copy stays.
        return RePlugin.getPluginInfoList().get(0).getVersion();
    }

    private AlertDialog updateDialog() throws Exception {
        // Once any dialog appears, no login may have been delivered yet.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(logins.isEmpty());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noUpdateLoadsInstalledPlugin() throws Exception {
        // The server offers nothing above the installed version, so login succeeds and no dialog
        // is ever shown.
        startWithServer(false, false, INSTALLED);
        waitFor(() -> logins.size() == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void absentServerLoadsInstalledPlugin() throws Exception {
        // With nothing listening, login still succeeds on the installed plugin and version stays
        // 1.
        startWithServer(false, false, NEWER, false);
        waitFor(() -> logins.size() == 1);
        assertEquals(1, installedVersion());
    }

    @Test
    public void forcedSilentUpdateInstallsForNextStart() throws Exception {
        // Forced and silent: login completes without a dialog while v2 installs. Running
        // Application.onCreate again must then log plugin name login with version 2.
        startWithServer(true, true, NEWER);
        waitFor(() -> logins.size() == 1);
        waitFor(() -> installedVersion() == 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLog.clear();
        // ShadowLog was just cleared, so only what this second onCreate logs is checked.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(logged(null, "插件名：login\n版本号：2"));
    }

    @Test
    public void acceptedUpdateInstallsThenLoads() throws Exception {
        startWithServer(true, false, NEWER);
        AlertDialog dialog = updateDialog();
        // On a forced update the negative button is hidden, leaving accept as the only choice;
        // after the click, login must finish with version 2 installed.
        assertEquals("登录与支付插件", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> logins.size() == 1);
        assertEquals(2, installedVersion());
    }

    @Test
    public void declinedUpdateLoadsInstalledPlugin() throws Exception {
        // Not forced, so the dialog has a negative button, and declining keeps version 1 and still
        // logs in.
        startWithServer(false, false, NEWER);
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> logins.size() == 1);
        assertEquals(1, installedVersion());
    }
}
