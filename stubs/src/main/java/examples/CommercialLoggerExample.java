// Example of the commercial logger library (com.kwai.adclient.kscommerciallogger), which no module
// calls: it logs once before init, inits the logger with a config, logs two events and prints what
// reaches the report callback and what the getters answer.
package examples;

import com.kwai.adclient.kscommerciallogger.CommercialLogger;
import com.kwai.adclient.kscommerciallogger.model.LogEvent;

import org.json.JSONObject;

public class CommercialLoggerExample {
    public static void main(String[] args) throws Exception {
        CommercialLogger logger = CommercialLogger.getInstance();
        logger.log(new LogEvent("before_init", null, null, null, null, null));
        System.out.println("before init: config " + logger.getConfig() + ", debug " + logger.isDebug() + ", verbose " + logger.isVerbose());

        logger.init(new com.kwai.adclient.kscommerciallogger.callback.FilterCallback() {
                },
                (type, text) -> System.out.println("report " + type + " " + text),
                new JSONObject().put("app_id", "demo").put("sample_rate", 1), true, false);
        System.out.println("after init: config " + logger.getConfig() + ", debug " + logger.isDebug() + ", verbose " + logger.isVerbose());
        logger.log(new LogEvent("ad_request", new LogEvent.Action("load"), new LogEvent.Phase("start"),
                new JSONObject().put("pos_id", 1001), new JSONObject().put("count", 1), null));
        logger.log(new LogEvent("ad_show", new LogEvent.Action("show"), new LogEvent.Phase("end"),
                null, null, new JSONObject().put("result", 1)));
    }
}
