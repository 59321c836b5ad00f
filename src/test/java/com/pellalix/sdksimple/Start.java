/*
 * Starts a local SdkServer that offers only the login.jar under target/assets/plugins and stores
 * its address under paysdk_address. It then builds the launcher activity, or the class named by
 * the activity system property, under Robolectric. Next it registers a game listener with the
 * Accessor singleton, calls Login, and pumps the main looper until a login result arrives or the
 * wait runs out. Results are only printed, never asserted, so a run with no login still passes
 * unless something throws.
 */
package com.pellalix.sdksimple;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.LogUtil;
import com.weldatra.sdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Runs the app as a phone would: `mvn -q test -Dtest=Start [-Dactivity=<class>]`.
 * The Application comes from the manifest, then the launcher activity; the start plays the game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Robolectric's log output goes to stdout, so host and plugin logs appear in the console
        // during the run.
        ShadowLog.stream = System.out;
        // The only jar on offer is the installed one, so the server can report no version above
        // that jar's own and the installed plugin is used as is.
        SdkServer server = new SdkServer(false, false, new File("target/assets/plugins/login.jar"));
        KWSDKHost.getInstance().getMap().put("paysdk_address", server.start());
        LogUtil.isDebug = true;

        String name = System.getProperty("activity");
        // Without -Dactivity the manifest's launcher intent is used; otherwise the given class
        // name in the app package.
        Intent intent = name == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pellalix.sdksimple")
                : new Intent().setClassName("com.pellalix.sdksimple", name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, so the activity is fully up
        // before Login is called.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        System.out.println("activity created: " + activity);

        // A one-element array lets the anonymous listener store the result that the loop below
        // polls.
        final LoginData[] received = new LoginData[1];
        Accessor.Singleton().SetGameListener(new Accessor.GameListener() {
            @Override
            public void OnLoginResult(LoginData loginData) {
                received[0] = loginData;
                System.out.println("game received login: account " + loginData.GetAccountId() + ", token " + loginData.GetToken());
            }

            @Override
            public void OnLogoutResult(String code) {
                System.out.println("game received logout: " + code);
            }
        });
        Accessor.Singleton().Login();
        // At most 1000 rounds, each idling the main looper for 10 ms and sleeping 10 ms for real,
        // so about 1000 × 10 ms = 10 s of wall time for background threads before giving up.
        for (int i = 0; i < 1000 && received[0] == null; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (received[0] == null) {
            System.out.println("game received no login result");
        }
        server.stop();
    }
}
