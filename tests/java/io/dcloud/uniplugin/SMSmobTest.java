package io.dcloud.uniplugin;

import io.dcloud.host.HostTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SMSmobTest {
    @After
    public void clearCode() {
        System.clearProperty("smssdk.code");
    }

    @Test
    public void callsBeforeInitDoNothing() throws Exception {
        HostTestSupport h = new HostTestSupport().run(
                "call SMSmob getCode [{\"country\":\"86\",\"phone\":\"13800138000\"}]",
                "call SMSmob getCountries []", "call SMSmob unEventHandler []", "wait 200");
        assertTrue(h.host.answers().isEmpty());
        assertEquals("0", h.host.call("SMSmob", "getStatus", new com.alibaba.fastjson.JSONArray()));
    }

    @Test
    public void rightCodeVerifiesAndWrongCodeFails() throws Exception {
        HostTestSupport h = new HostTestSupport().run("set smssdk.code 4711",
                "call SMSmob init [\"key\",\"secret\"]",
                "call SMSmob getCode [{\"phone\":\"13800138000\"}]", "wait 300");
        assertEquals("{\"type\":1,\"status\":\"2\"}", h.last());
        h.run("call SMSmob submitCode [{\"country\":\"86\",\"phone\":\"13800138000\",\"code\":\"1234\"}]", "wait 300");
        assertEquals("{\"type\":2,\"status\":\"30\"}", h.last());
        h.run("call SMSmob submitCode [{\"country\":\"86\",\"phone\":\"13800138000\",\"code\":\"4711\"}]", "wait 300");
        assertEquals("{\"type\":2,\"status\":\"3\"}", h.last());
    }

    @Test
    public void countriesVoiceCodeAndUnregister() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call SMSmob init [\"key\",\"secret\"]",
                "call SMSmob getCountries []", "wait 300");
        assertTrue(h.last(), h.last().contains("\"status\":\"6\"") && h.last().contains("\"zone\":\"86\""));
        h.run("call SMSmob getVoiceCode [{\"country\":\"1\",\"phone\":\"123\"}]", "wait 300");
        assertEquals("{\"type\":1,\"status\":\"20\"}", h.last());
        h.run("call SMSmob getVoiceCode [{\"country\":\"1\",\"phone\":\"2025550123\"}]", "wait 300");
        assertEquals("{\"type\":1,\"status\":\"2\"}", h.last());
        int answers = h.host.answers().size();
        h.run("call SMSmob unEventHandler []", "call SMSmob getCode [{\"phone\":\"13800138000\"}]", "wait 300");
        assertEquals(answers, h.host.answers().size());
    }
}
