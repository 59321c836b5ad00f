/*
 * Queues a task on the main thread's message loop. The task runs later even when the caller is
 * already on the main thread.
 */
package com.pellalix.utility;

import android.os.Handler;
import android.os.Looper;

public class Scheduler {

    // 投递到主线程执行
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
