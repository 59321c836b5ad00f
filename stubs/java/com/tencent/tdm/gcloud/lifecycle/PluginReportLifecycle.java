// Stand-in for TDM's PluginReportLifecycle (GCloud SDK is not served by any registry here): logs lifecycle events.
package com.tencent.tdm.gcloud.lifecycle;

import android.util.Log;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import java.util.Arrays;

public class PluginReportLifecycle implements GCloudAppLifecycle.Observer {
    public PluginReportLifecycle() {}

    @Override
    public void onLifecycle(String event, Object... args) {
        Log.i("PluginReportLifecycle", event + " " + Arrays.deepToString(args));
    }
}
