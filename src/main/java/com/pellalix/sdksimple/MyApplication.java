/*
 * Application subclass that adds nothing to KWApplication's onCreate.
 */
package com.pellalix.sdksimple;

import com.weldatra.sdk.host.KWApplication;

public class MyApplication extends KWApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
