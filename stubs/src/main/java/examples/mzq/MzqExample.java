// Example of the MZQ task SDK, a library no module calls: a call file drives its public calls
// through the host's `run` command, e.g.
//   run examples.mzq.MzqExample configure [{"appId":"mzq_demo","appSecret":"demo_secret","userId":"u1","agree":true}]
//   run examples.mzq.MzqExample open ["openTask"]
package examples.mzq;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.impl.MzqPrivacyConfig;
import com.torravio.app.task.jtrw.mzqjtrw.MzqTaskSdk;

public class MzqExample {
    private static IMzqEntrance entrance;

    /** MzqTaskSdk.getInstance(context) and the setters of the keys given, in this order. */
    public static void configure(Context context, String settings) {
        JSONObject s = JSON.parseObject(settings);
        entrance = MzqTaskSdk.getInstance(context);
        if (s.containsKey("appId")) entrance.setAppId(s.getString("appId"));
        if (s.containsKey("appSecret")) entrance.setAppSecret(s.getString("appSecret"));
        if (s.containsKey("userId")) entrance.setUserId(s.getString("userId"));
        if (s.containsKey("oaid")) entrance.setOaId(s.getString("oaid"));
        if (s.containsKey("wxAppId")) entrance.setWxAppId(s.getString("wxAppId"));
        if (s.containsKey("nickName")) entrance.setNickName(s.getString("nickName"));
        if (s.containsKey("headPortrait")) entrance.setHeadPortrait(s.getString("headPortrait"));
        if (s.containsKey("foregroundService")) entrance.setForegroundService(s.getBooleanValue("foregroundService"));
        if (s.containsKey("privacyDefaults")) entrance.setPrivacyConfig(new MzqPrivacyConfig());
        if (s.containsKey("agree")) entrance.agreePrivacyStrategy(s.getBooleanValue("agree"));
    }

    /** openTask, openMyTask, releaseTask or openMyReleaseTask on the configured entrance. */
    public static void open(String which) throws Exception {
        IMzqEntrance.class.getMethod(which).invoke(entrance);
    }
}
