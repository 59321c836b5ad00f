/*
 * Writes error-level logs only when isDebug is true, with a tag naming the line, class and method
 * of whoever called e. Blank messages are dropped before any stack inspection.
 */
package com.weldatra.sdk.host;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log工具，类似android.util.Log。
 */
public class LogUtil {

    /**
     * 日志打印与关闭控制
     */
    public static boolean isDebug;

    /**
     * 获取调用的信息，准备输出
     * @param message 日志信息
     */
    private static void getStackTraceText(String message) {
        if(TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())){
            return;
        }

        // Everything up to the first frame of this class is runtime frames and is skipped.
        final String CLASS_NAME = LogUtil.class.getName();

        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        for(int i=0, n=sts.length; i<n; ++i) {
            String className = sts[i].getClassName();

            if (TextUtils.equals(className, CLASS_NAME)) {
                String realClassName = sts[i + 2].getClassName();
                String realMethodName = sts[i + 2].getMethodName();
                String lineNumbers = String.valueOf(sts[i + 2].getLineNumber());
                // Keeps only the simple class name, so "a.b.C" becomes "C".
                if(realClassName.contains(".")){
                    int totalLength = realClassName.length();
                    int start = realClassName.lastIndexOf(".") + 1;
                    String newClassName = realClassName.substring(start, totalLength);
                    String value = String.format("MK-Host[%s,%s,%s]", lineNumbers, newClassName, realMethodName);
                    Log.e(value, message);
                }else{
                    String value = String.format("MK-Host[%s,%s,%s]", lineNumbers, realClassName, realMethodName);
                    Log.e(value, message);
                }
                break;
            }
        }

    }

    public static void e(String message) {

        if (!isDebug) {
            return;
        }
        getStackTraceText(message);

    }

    public static void e(String TAG, String message) {
        if (!isDebug) {
            return;
        }
        // The tag and message are joined with "---" and logged as one message under the
        // caller-derived tag.
        getStackTraceText(TAG + "---" + message);
    }

}
