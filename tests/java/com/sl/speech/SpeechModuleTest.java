package com.sl.speech;

import io.dcloud.host.HostTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechModuleTest {
    @Test
    public void initLanguageSpeakAndClose() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call speechModule speak [\"too early\"]", "call speechModule gotoNativePage []");
        assertTrue(h.host.answers().isEmpty());
        assertFalse(h.output(), h.output().contains("< error"));
        h.run("call speechModule init []");
        assertEquals("{\"code\":true}", h.last());
        assertEquals(true, h.host.call("speechModule", "isInit", new com.alibaba.fastjson.JSONArray()));
        h.run("call speechModule setLen [\"en\"]");
        assertEquals("{\"code\":true}", h.last());
        h.run("call speechModule speak [\"hello\"]");
        assertEquals(java.util.Arrays.asList("{\"msg\":\"utteranceId\",\"code\":1}", "{\"msg\":\"utteranceId\",\"code\":2}"),
                h.host.answers().subList(2, 4));
        assertEquals("hello", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        h.run("call speechModule close []");
        assertEquals(false, h.host.call("speechModule", "isInit", new com.alibaba.fastjson.JSONArray()));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void testAsyncFuncInitsThenSpeaks() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call speechModule testAsyncFunc [{}]");
        assertEquals("{\"code\":true}", h.last());
        h.run("call speechModule testAsyncFunc [{}]");
        assertEquals("{\"msg\":\"utteranceId\",\"code\":2}", h.last());
        h.run("call speechModule gotoNativePage []");
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("Android"));
    }
}
