/*
 * Base for activity tests. Before each test it clears the static singletons of Accessor and
 * KWSDKHost and turns on debug logging. start() launches an activity and records every login and
 * logout result the game would receive. The static helpers move the main looper forward, poll for
 * asynchronous results and search the captured log.
 */
package com.pellalix.sdksimple;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.LogUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 以游戏的身份启动Activity，记录游戏收到的登录、登出结果
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
    /**
     * JUnit builds a new test instance per test method, so these lists start empty each time.
     */
    protected final List<LoginData> logins = new ArrayList<>();
    protected final List<String> logouts = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        // Robolectric keeps static state between tests: start each one as a new process would
        for (Class<?> c : new Class<?>[]{Accessor.class, KWSDKHost.class}) {
            // Relies on both classes keeping a private static field named instance. If it is
            // renamed, this throws NoSuchFieldException and every test fails in setup.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Without this, LogUtil writes nothing, and checks through logged() would fail.
        LogUtil.isDebug = true;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
        // setup() runs create, start and resume before the listener below is attached, so results
        // delivered during setup are not recorded.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        Accessor.Singleton().SetGameListener(new Accessor.GameListener() {
            @Override
            public void OnLoginResult(LoginData loginData) {
                logins.add(loginData);
            }

            @Override
            public void OnLogoutResult(String code) {
                logouts.add(code);
            }
        });
        return controller;
    }

    // KWSDKHost.init runs initSdkHost 500 ms later
    protected static void loadPlugin() {
        // Moving the clock forward, not just idling, is what lets a delayed post run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all. The sleep gives work on other
        // threads time to post back to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails here if the condition never became true within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A null tag matches any tag, and the text only has to be contained in the message.
            if ((tag == null || tag.equals(item.tag)) && item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
