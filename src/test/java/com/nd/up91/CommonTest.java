/*
 * Tests that analytics follow the report switches and that TimeDuration reports only matched begin
 * and end pairs. It then tests that a cache keeps values across new cache objects with the same
 * name but not across different names.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.up91.android.domain.util.CacheFacade;
import com.up91.common.AnalyticsModule.AnalyticsAgent;
import com.up91.common.AnalyticsModule.ReportConfig;
import com.up91.common.android.cache.ICache;
import com.up91.common.android.helper.TimeDuration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void analyticsFollowTheManifestSwitches() {
        assertTrue(ReportConfig.ANALYTICS_REPORT_MODE);
        assertTrue(ReportConfig.DEBUG_REPORT_MODE);
        assertFalse(ReportConfig.LOCAL_DEBUG_REPORT_MODE);
        AnalyticsAgent.onEvent(app, "on", "label");
        assertEquals("label", event("on")[1]);

        // An end with no begin must record nothing.
        TimeDuration.onEventEnd(app, "never_begun");
        assertFalse(hasEvent("never_begun"));
        TimeDuration.onEventBegin(app, "timed");
        TimeDuration.onEventEnd(app, "timed");
        assertTrue(hasEvent("timed"));

        // With the main switch off, neither plain events nor timed events are recorded.
        ReportConfig.ANALYTICS_REPORT_MODE = false;
        AnalyticsAgent.onEvent(app, "off");
        AnalyticsAgent.onEventDuration(app, "off", "label", 1);
        assertFalse(hasEvent("off"));
    }

    @Test
    public void cacheKeepsValuesOnDisk() {
        // After putting a and then b, a must still be readable. A fresh cache named region must
        // return b, which holds only if values outlive the first object. A cache named other must
        // not see b.
        ICache<String, String> cache = new CacheFacade<String, String>().createCache("region", 1);
        cache.put("a", "1");
        cache.put("b", "2");
        assertEquals("1", cache.get("a"));
        assertEquals("2", new CacheFacade<String, String>().createCache("region", 1).get("b"));
        assertNull(new CacheFacade<String, String>().createCache("other", 1).get("b"));
    }
}
