package com.kwai.adclient.kscommerciallogger;

import com.kwai.adclient.kscommerciallogger.callback.FilterCallback;
import com.kwai.adclient.kscommerciallogger.model.LogEvent;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The logger is one instance for the process: the test before init runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommercialLoggerTest {
    private final List<String> reports = new ArrayList<>();

    @Test
    public void beforeInitLogReportsNothingAndGettersAnswerNothingSet() {
        CommercialLogger logger = CommercialLogger.getInstance();
        logger.log(new LogEvent("early", new LogEvent.Action("load"), null, null, null, null));
        assertNull(logger.getConfig());
        assertFalse(logger.isDebug());
        assertFalse(logger.isVerbose());
        assertSame(logger, CommercialLogger.getInstance());
    }

    @Test
    public void initThenTwoEventsReachTheReportCallback() throws Exception {
        JSONObject config = new JSONObject().put("app_id", "demo");
        CommercialLogger logger = CommercialLogger.getInstance();
        logger.init(new FilterCallback() {
        }, (type, text) -> reports.add(type + " " + text), config, true, true);
        logger.log(new LogEvent("ad_request", new LogEvent.Action("load"), new LogEvent.Phase("start"),
                new JSONObject().put("pos", 7), new JSONObject().put("count", 1), null));
        logger.log(new LogEvent("ad_show", new LogEvent.Action("show"), new LogEvent.Phase("end"), null, null,
                new JSONObject().put("result", 1)));
        assertEquals(Arrays.asList(
                "ad_request {\"event_type\":\"ad_request\",\"action\":\"load\",\"phase\":\"start\",\"log_extra\":{\"pos\":7},\"request\":{\"count\":1}}",
                "ad_show {\"event_type\":\"ad_show\",\"action\":\"show\",\"phase\":\"end\",\"response\":{\"result\":1}}"), reports);
        assertSame(config, logger.getConfig());
        assertTrue(logger.isDebug() && logger.isVerbose());
    }

    @Test
    public void nullEventIsSkippedAndBareEventsReportWithOrWithoutFilter() {
        CommercialLogger logger = CommercialLogger.getInstance();
        logger.init(new FilterCallback() {
        }, (type, text) -> reports.add(type + " " + text), null, false, false);
        logger.log(null);
        logger.log(new LogEvent("bare", null, null, null, null, null));
        logger.init(null, (type, text) -> reports.add(type + " " + text), null, false, false);
        logger.log(new LogEvent("unfiltered", null, new LogEvent.Phase("end"), null, null, null));
        assertEquals(Arrays.asList("bare {\"event_type\":\"bare\"}",
                "unfiltered {\"event_type\":\"unfiltered\",\"phase\":\"end\"}"), reports);
    }
}
