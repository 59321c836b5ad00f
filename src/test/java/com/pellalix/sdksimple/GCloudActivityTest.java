/*
 * Starts the two GCloud activities under Robolectric and checks what they set up. That means the
 * loaded plugins, the channel agent type, and which runtime permissions each requests given what
 * is already granted. It also checks that every lifecycle callback is reported under the
 * PluginReportLifecycle tag. The inherited GameTestSupport setup resets static singletons before
 * each test.
 */
package com.pellalix.sdksimple;

import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pellalix.channelagent.Accessor;
import com.tencent.gcloud.plugin.PluginUtils;
import com.zalrelor.g6test.ReplaceActivity;
import com.zalrelor.gcloud.GCloudMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class GCloudActivityTest extends GameTestSupport {

    /**
     * Each event name doubles as the failure message, so a missing report names itself.
     */
    private void assertReported(String... events) {
        for (String event : events) {
            assertTrue(event, logged("PluginReportLifecycle", event));
        }
    }

    @Test
    public void replaceActivityAsksMissingPermissionsAndReportsLifecycle() {
        ActivityController<ReplaceActivity> controller = start(ReplaceActivity.class);
        ReplaceActivity activity = controller.get();
        assertTrue(PluginUtils.loaded.containsAll(Arrays.asList("TDataMaster", "GVoice")));
        assertTrue(Accessor.Singleton() instanceof MainAgent);
        // Nothing is granted in this test, yet only these two are requested; this activity never
        // asks for RECORD_AUDIO.
        assertArrayEquals(new String[]{MODIFY_AUDIO_SETTINGS, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only the reports these calls trigger are checked, not what the activity does with the
        // results.
        activity.onRequestPermissionsResult(100, new String[]{MODIFY_AUDIO_SETTINGS}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // Drives the remaining callbacks one after another. assertReported checks only that each
        // event was logged, not their order.
        controller.newIntent(new Intent()).pause().stop().restart().destroy();
        assertReported("onCreate", "onStart", "onResume", "onRequestPermissionsResult", "onActivityResult",
                "onNewIntent", "onPause", "onStop", "onRestart", "onDestroy");
    }

    @Test
    public void gcloudMainActivityAsksForVoiceToo() {
        // With audio settings already granted, only recording and storage are left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MODIFY_AUDIO_SETTINGS);
        GCloudMainActivity activity = start(GCloudMainActivity.class).get();
        assertTrue(PluginUtils.loaded.containsAll(Arrays.asList("TDataMaster", "GVoice")));
        assertArrayEquals(new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertReported("onCreate", "onStart", "onResume");
    }

    @Test
    public void nothingIsAskedWhenAllIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MODIFY_AUDIO_SETTINGS, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        GCloudMainActivity activity = start(GCloudMainActivity.class).get();
        // No request is made at all once every permission is granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
