// Stand-in for GCloud's PluginUtils (GCloud SDK is not served by any registry here): native plugins can't load, so just record names.
package com.tencent.gcloud.plugin;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

public class PluginUtils {
    public static final List<String> loaded = Collections.synchronizedList(new ArrayList<>());

    public static void loadLibrary(String name) { loaded.add(name); }
}
