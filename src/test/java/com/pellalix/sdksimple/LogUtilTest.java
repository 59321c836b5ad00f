/*
 * Checks LogUtil's filtering and tag format. Blank messages and messages sent while isDebug is
 * false are dropped, and the two-argument form joins tag and text with ---. The log tag names the
 * caller's source position, class and method, so moving the call changes the expected tag.
 */
package com.pellalix.sdksimple;

import static org.junit.Assert.assertEquals;

import com.weldatra.sdk.host.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void tagsCallerAndSkipsBlankOrOff() {
        // Clears earlier entries so the single-entry count covers only this test.
        ShadowLog.clear();
        LogUtil.isDebug = true;
        LogUtil.e(" ");
        LogUtil.e("TAG", "hello");
        LogUtil.isDebug = false;
        LogUtil.e("off");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(1, logs.size());
        assertEquals("TAG---hello", logs.get(0).msg);
        assertEquals("MK-Host[22,LogUtilTest,tagsCallerAndSkipsBlankOrOff]", logs.get(0).tag);
    }
}
