// Stand-in for the Obrevel task platform, which cannot be had: one small HTTP server on 127.0.0.1
// answering the paths and the {code, msg, data} envelope that com.obrevel.sdk and app.* build and
// read. Its data (tasks, entries, the sign week) comes from platform/obrevel/data.json; it keeps
// what it is sent (claimed novice rewards, sign-ins, the opened box, each user's tasks), so later
// answers follow from earlier requests. The setting obrevel.finished (task ids, comma separated)
// marks tasks the user has finished on the platform. start() points obrevel.base_url at it.
package platform.obrevel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObrevelServer {
    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    /** Every request, as "path key=value&...", in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> claimed = new ArrayList<>();
    private static int signDays;
    private static boolean signedToday;
    private static boolean boxOpened;
    /** The question tasks as the user stands in them: taken, current question, chances left. */
    private static JsonObject questionTasks;
    /** Each user's days signed of each sign task ("user task" -> days), and those signed today. */
    private static final Map<String, Integer> signTaskDays = new java.util.HashMap<>();
    private static final java.util.Set<String> signTaskToday = new java.util.HashSet<>();
    /** The screenshot tasks as the user stands in them: grabbed, submitted, reported, signed. */
    private static JsonObject screenshotTasks;
    private static final Map<String, byte[]> uploads = new java.util.HashMap<>();
    /** Each user's my tasks (user_id -> the myTask answer): data.json's my_task, then what the user grabbed and did. */
    private static final Map<String, JsonObject> myTasks = new java.util.HashMap<>();
    /** The my tasks of the user whose request is being answered. */
    private static JsonObject mine;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ObrevelServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        reset();
        System.setProperty("obrevel.base_url", base);
        return base;
    }

    /** Back to the data file's state. */
    public static synchronized void reset() throws IOException {
        try (InputStream in = ObrevelServer.class.getResourceAsStream("/platform/obrevel/data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        received.clear();
        claimed.clear();
        signDays = data.getAsJsonObject("sign").get("sign_days").getAsInt();
        signedToday = false;
        boxOpened = false;
        questionTasks = data.getAsJsonObject("question_tasks").deepCopy();
        signTaskDays.clear();
        signTaskToday.clear();
        screenshotTasks = data.getAsJsonObject("screenshot_tasks").deepCopy();
        uploads.clear();
        myTasks.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/")) {
                byte[] body = resource(path.substring("/static/".length()));
                if (body == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else if (path.endsWith(".apk")) {
                    // slowly, 16 KB every 40 ms, so that a download shows its progress
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        for (int i = 0; i < body.length; i += 16 * 1024) {
                            out.write(body, i, Math.min(16 * 1024, body.length - i));
                            out.flush();
                            Thread.sleep(40);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", body);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String form = type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8);
            Map<String, String> params = type.startsWith("multipart/") ? multipart(type, body) : parse(form);
            if (type.startsWith("multipart/")) {
                form = params.toString();
            }
            received.add(path + " " + form);
            System.out.println("[obrevel] " + ex.getRequestMethod() + " " + path + " " + form);
            JsonObject reply;
            synchronized (ObrevelServer.class) {
                reply = answer(path, params);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, Map<String, String> params) {
        mine = myTasks.computeIfAbsent(params.getOrDefault("user_id", ""), user -> data.getAsJsonObject("my_task").deepCopy());
        switch (path) {
            case "/app/config": {
                JsonObject config = new JsonObject();
                config.addProperty("base_url", base);
                return ok(config);
            }
            case "/app/channel/home":
                return ok(home());
            case "/app/channel/noviceReward": {
                String id = params.get("task_id");
                if (!finished().contains(id)) {
                    return fail(400, "任务未完成");
                }
                if (claimed.contains(id)) {
                    return fail(400, "奖励已领取");
                }
                claimed.add(id);
                JsonObject task = new JsonObject();
                task.addProperty("task_id", id);
                task.add("reward", data.get("novice_reward"));
                return ok(task);
            }
            case "/app/channel/cpaList":
            case "/app/channel/cplList":
                return ok(list(data.getAsJsonArray("channel")));
            case "/app/channel/cpaListOngoing":
            case "/app/channel/cplListOngoing":
                return ok(list(data.getAsJsonArray("channel_ongoing")));
            case "/app/channel/singleCpl": {
                JsonObject single = new JsonObject();
                single.add("singleCpl", data.getAsJsonArray("channel").get(0));
                single.add("obrevel_id", data.get("obrevel_id"));
                return ok(single);
            }
            case "/app/channel/myTask":
                for (String id : finished()) {
                    mark(id, 6);
                }
                return ok(mine);
            case "/app/channel/cplDetail": {
                JsonObject detail = cpl(params.get("id"));
                return detail == null ? fail(404, "任务不存在") : ok(detail);
            }
            case "/app/channel/checkQtyCpl": {
                // 200 grabs the task (one fewer left); 402 none left; 407 its time to grab ran out
                JsonObject detail = cpl(params.get("task_id"));
                if (detail == null) {
                    return fail(404, "任务不存在");
                }
                if (detail.has("timed_out") && detail.get("timed_out").getAsBoolean()) {
                    return fail(407, "任务已超时");
                }
                if (detail.get("qty").getAsInt() <= 0) {
                    return fail(402, "任务已被抢完");
                }
                int qty = detail.get("qty").getAsInt() - 1;
                detail.addProperty("qty", qty);
                // the count left, as the details and the home screen's game rows show it
                String left = qty > 0 ? "剩" + qty + "份" : "已抢完";
                detail.addProperty("remain_time", left);
                for (JsonElement row : data.getAsJsonArray("cpl_task_list")) {
                    if (row.getAsJsonObject().has("task_id") && row.getAsJsonObject().get("task_id").getAsString().equals(params.get("task_id"))) {
                        row.getAsJsonObject().addProperty("remain_time", left);
                    }
                }
                detail.addProperty("status", 1);
                detail.addProperty("mine", 1);
                mark(params.get("task_id"), 1);
                return ok(new JsonObject());
            }
            case "/app/channel/cplFeedback": {
                JsonObject feedback = feedback(JsonParser.parseString(params.getOrDefault("param", "{}")).getAsJsonObject().get("id"));
                return feedback == null ? fail(404, "任务不存在") : ok(feedback);
            }
            case "/app/channel/uploadCplFeedback": {
                // one feedback at a time: a new one waits until the last is answered
                JsonObject feedback = feedback(new com.google.gson.JsonPrimitive(params.getOrDefault("id", "")));
                if (feedback == null) {
                    return fail(404, "任务不存在");
                }
                if (feedback.get("state").getAsInt() == 1) {
                    return fail(400, "您已提交过反馈, 请等待回复");
                }
                for (String key : new String[] {"game_account", "more_info"}) {
                    feedback.addProperty(key, params.get(key));
                }
                feedback.addProperty("reason", Integer.parseInt(params.get("reason")));
                for (JsonElement shot : feedback.getAsJsonArray("screenshot_samples")) {
                    String id = shot.getAsJsonObject().get("id").getAsString();
                    if (uploads.containsKey("feedback_" + id + ".jpg")) {
                        shot.getAsJsonObject().addProperty("uploaded", base + "static/feedback_" + id + ".jpg");
                    }
                }
                feedback.addProperty("state", 1);
                JsonObject sent = ok(new JsonObject());
                sent.addProperty("msg", "反馈已提交, 客服将在24小时内回复");
                return sent;
            }
            case "/app/sign/signIn":
                if (!signedToday) {
                    signedToday = true;
                    signDays++;
                }
                return ok(sign());
            case "/app/sign/openBox": {
                JsonObject sign = data.getAsJsonObject("sign");
                if (boxOpened) {
                    return fail(400, "今日宝箱已开启");
                }
                if (signDays < sign.get("box_days").getAsInt()) {
                    return fail(400, "签到天数不足");
                }
                boxOpened = true;
                JsonObject box = new JsonObject();
                box.addProperty("title", "恭喜获得" + sign.get("box_reward").getAsString());
                box.addProperty("subtitle", "已连续签到<b>" + signDays + "</b>天");
                return ok(box);
            }
            case "/app/question/detail": {
                JsonObject task = questionTasks.getAsJsonObject(String.valueOf(params.get("task_id")));
                if (task == null) {
                    return fail(404, "任务不存在");
                }
                JsonObject item = new JsonObject();
                item.add("item", task.has("sign_days") ? signTask(task, params.get("user_id")) : withoutAnswers(task));
                return ok(item);
            }
            case "/app/question/grab":
                return grab(questionTasks.has(params.get("task_id")) ? questionTasks.getAsJsonObject(params.get("task_id")) : screenshotTasks.getAsJsonObject(String.valueOf(params.get("task_id"))));
            case "/app/question/answer":
                return answerQuestion(questionTasks.getAsJsonObject(String.valueOf(params.get("task_id"))), params);
            case "/app/task/downloadStart":
                return ok(new JsonObject());
            case "/app/screenshot/detail":
            case "/app/screenshot/giveUp":
            case "/app/screenshot/reportError":
            case "/app/screenshot/submit":
                return screenshotTask(path, screenshotTasks.getAsJsonObject(String.valueOf(params.get("task_id"))), params);
            case "/app/screenshot/signByUrl":
            case "/app/screenshot/signByQRCode":
            case "/app/screenshot/signByOpenApp": {
                if (questionTasks.has(params.get("task_id"))) {
                    JsonObject task = questionTasks.getAsJsonObject(params.get("task_id"));
                    String key = params.get("user_id") + " " + task.get("id").getAsString();
                    if (task.get("status").getAsInt() != 1 || signTaskToday.contains(key)) {
                        return fail(403, signTaskToday.contains(key) ? "今日已签到" : "任务不在进行中");
                    }
                    signTaskDays.put(key, signTaskDays(task, params.get("user_id")) + 1);
                    signTaskToday.add(key);
                } else if (screenshotTasks.has(params.get("task_id"))) {
                    screenshotTasks.getAsJsonObject(params.get("task_id")).addProperty("status", 3);
                }
                JsonObject signed = new JsonObject();
                signed.addProperty("task_id", params.get("task_id"));
                JsonObject reply = ok(signed);
                reply.addProperty("msg", "签到成功");
                return reply;
            }
            default:
                return fail(404, "unknown path " + path);
        }
    }

    private static JsonObject home() {
        JsonObject home = new JsonObject();
        for (String key : new String[] {"task_list", "cpl_task_list", "recommend_list", "ongoing_task_list", "floatEntry", "customer_service"}) {
            home.add(key, data.get(key));
        }
        JsonObject slide = data.getAsJsonObject("slideEntry").deepCopy();
        String done = null;
        for (JsonElement task : slide.getAsJsonArray("random_task_list")) {
            String id = task.getAsJsonObject().get("task_id").getAsString();
            if (claimed.contains(id)) {
                return home; // the novice reward is had: no slide entry any more
            }
            if (done == null && finished().contains(id)) {
                done = id;
            }
        }
        slide.addProperty("task_id", done == null ? "" : done);
        home.add("slideEntry", slide);
        return home;
    }

    private static JsonObject feedback(JsonElement id) {
        JsonObject all = data.getAsJsonObject("cpl_feedback");
        return id != null && all.has(id.getAsString()) ? all.getAsJsonObject(id.getAsString()) : null;
    }

    /** The fields of a multipart form; a file part is kept (served under /static/feedback_<name>.jpg) and named by its size. */
    private static Map<String, String> multipart(String type, byte[] body) {
        Map<String, String> params = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String value = part.substring(end + 4, part.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                uploads.put("feedback_" + name.group(1) + ".jpg", value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1), "<file " + value.length() + " bytes>");
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject cpl(String id) {
        JsonObject all = data.getAsJsonObject("cpl_detail");
        return id != null && all.has(id) ? all.getAsJsonObject(id) : null;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject list = new JsonObject();
        list.add("list", items.deepCopy());
        list.add("obrevel_id", data.get("obrevel_id"));
        return list;
    }

    private static JsonObject sign() {
        JsonObject sign = data.getAsJsonObject("sign").deepCopy();
        sign.addProperty("sign_days", signDays);
        sign.addProperty("box_opened", boxOpened);
        for (JsonElement day : sign.getAsJsonArray("days")) {
            day.getAsJsonObject().addProperty("signed", day.getAsJsonObject().get("day").getAsInt() <= signDays);
        }
        return sign;
    }

    private static List<String> finished() {
        String ids = System.getProperty("obrevel.finished", "");
        return ids.isEmpty() ? Collections.emptyList() : Arrays.asList(ids.split(","));
    }

    /** The task as the app sees it: the right answers stay here. */
    private static JsonObject withoutAnswers(JsonObject task) {
        JsonObject copy = task.deepCopy();
        for (String key : new String[] {"questions", "filling_questions"}) {
            if (copy.has(key)) {
                for (JsonElement q : copy.getAsJsonArray(key)) {
                    q.getAsJsonObject().remove("right_aid");
                    q.getAsJsonObject().remove("right_answer");
                }
            }
        }
        return copy;
    }

    private static int signTaskDays(JsonObject task, String user) {
        JsonElement before = task.getAsJsonObject("sign_days").get(user);
        return signTaskDays.getOrDefault(user + " " + task.get("id").getAsString(), before == null ? 0 : before.getAsInt());
    }

    /**
     * A sign task as the user stands in it: the days signed (已签), today's (今日签到; once signed
     * 今日已签, and the task done for today, status 3) and the reward got from the signed days.
     */
    private static JsonObject signTask(JsonObject task, String user) {
        JsonObject copy = task.deepCopy();
        copy.remove("sign_days");
        int days = signTaskDays(task, user);
        boolean signed = signTaskToday.contains(user + " " + task.get("id").getAsString());
        int today = signed ? days - 1 : days;
        java.math.BigDecimal got = java.math.BigDecimal.ZERO.setScale(2);
        for (int i = 0; i < copy.getAsJsonArray("timeline").size(); i++) {
            JsonObject stage = copy.getAsJsonArray("timeline").get(i).getAsJsonObject();
            stage.addProperty("status", i < days ? 1 : 0);
            stage.addProperty("title", stage.get("title").getAsString()
                    + (i == today ? (signed ? " 今日已签" : " 今日签到") : i < days ? " 已签" : ""));
            if (i < days) {
                got = got.add(new java.math.BigDecimal(stage.get("reward").getAsString().replace("元", "")));
            }
        }
        copy.addProperty("got_reward", got + "元");
        if (signed) {
            copy.addProperty("status", 3);
        }
        return copy;
    }

    /** 401 none left today, 402 none left this hour, 200 taken (for an hour). */
    private static JsonObject grab(JsonObject task) {
        if (task == null) {
            return fail(404, "任务不存在");
        }
        int status = task.get("status").getAsInt();
        if (status == 0) {
            if (task.has("grab_timed_out")) {
                return fail(407, "该任务已超时");
            }
            if (task.get("remain").getAsInt() <= 0) {
                return task.has("remain_forever") && task.get("remain_forever").getAsBoolean()
                        ? fail(401, "任务已被抢完") : fail(402, "该时段任务已被抢完");
            }
            task.addProperty("remain", task.get("remain").getAsInt() - 1);
            task.addProperty("status", 1);
            task.addProperty("expire_time", 3600);
            task.addProperty("timeout", false);
            mark((task.has("id") ? task.get("id") : task.get("task_id")).getAsString(), 1);
        }
        return ok(new JsonObject());
    }

    /**
     * A right answer moves to the next question, the last one pays (detail.price); a wrong one
     * costs a chance (406 with qa_left_qty), the last chance ends the task (404).
     */
    private static JsonObject answerQuestion(JsonObject task, Map<String, String> params) {
        if (task == null) {
            return fail(404, "任务不存在");
        }
        if (task.get("status").getAsInt() == 0) {
            return fail(407, "该任务已超时");
        }
        boolean filling = task.has("isFillingTask") && task.get("isFillingTask").getAsBoolean();
        JsonArray questions = task.getAsJsonArray(filling ? "filling_questions" : "questions");
        int current = task.has("currentQuestion") ? task.get("currentQuestion").getAsInt() : 0;
        JsonObject question = questions.get(current).getAsJsonObject();
        if (!String.valueOf(question.get("qid").getAsInt()).equals(params.get("qid"))) {
            return fail(409, "题目已变化");
        }
        String right = filling ? question.get("right_answer").getAsString() : question.get("right_aid").getAsString();
        JsonObject detail = new JsonObject();
        if (!right.equals(params.get("answer"))) {
            int left = task.get("qa_left_qty").getAsInt() - 1;
            task.addProperty("qa_left_qty", left);
            if (left <= 0) {
                task.addProperty("status", 0);
                mark(task.get("id").getAsString(), 5).addProperty("failReason", "答题机会已用完");
                return fail(404, "答题机会已用完");
            }
            detail.addProperty("qa_left_qty", left);
            JsonObject reply = fail(406, "答案不正确");
            reply.add("data", detail);
            return reply;
        }
        if (current + 1 < questions.size()) {
            task.addProperty("currentQuestion", current + 1);
            return ok(detail);
        }
        task.addProperty("status", 3);
        task.addProperty("got_reward", task.get("total_reward").getAsString());
        mark(task.get("id").getAsString(), 6);
        detail.addProperty("price", task.get("total_reward").getAsString());
        detail.addProperty("pending_reward", task.get("total_reward").getAsString());
        detail.add("stages", task.get("timeline"));
        return ok(detail);
    }

    /**
     * A screenshot task's details; giving it up (back to not grabbed); an error report (once); the
     * submit of its pictures and fields, which puts it under review with the pictures as uploaded.
     */
    private static JsonObject screenshotTask(String path, JsonObject task, Map<String, String> params) {
        if (task == null) {
            return fail(404, "任务不存在");
        }
        switch (path) {
            case "/app/screenshot/detail":
                return ok(task);
            case "/app/screenshot/giveUp":
                task.addProperty("status", 0);
                task.addProperty("have_launched_app", false);
                mark(task.get("task_id").getAsString(), 5).addProperty("failReason", "已放弃任务");
                return said(ok(new JsonObject()), "已放弃任务");
            case "/app/screenshot/reportError":
                task.addProperty("error_reported", true);
                return said(ok(new JsonObject()), "反馈成功");
            default:
                int status = task.get("status").getAsInt();
                if (status != 1 && status != 5) {
                    return fail(403, "任务不在进行中");
                }
                for (JsonElement item : task.getAsJsonArray("upload_screenshots")) {
                    String id = item.getAsJsonObject().get("id").getAsString();
                    if (params.containsKey(id)) {
                        item.getAsJsonObject().addProperty("uploaded", base + "static/feedback_" + id + ".jpg");
                    }
                }
                task.addProperty("status", 2);
                mark(task.get("task_id").getAsString(), 2).add("checkTime", task.get("examineTime"));
                JsonObject reply = new JsonObject();
                reply.add("timeline", task.get("timeline"));
                reply.addProperty("isVip", false);
                return ok(reply);
        }
    }

    /**
     * The user's row of a task in my tasks, made from the task where there is none yet, now in this
     * state (1 under way, 2 submitted, 5 failed, 6 finished, with the reward and the day); null for a
     * task the platform does not know.
     */
    private static JsonObject mark(String id, int state) {
        JsonObject row = null;
        for (String list : new String[] {"task_list", "cpl_list"}) {
            for (JsonElement r : mine.getAsJsonArray(list)) {
                if (r.getAsJsonObject().get("task_id").getAsString().equals(id)) {
                    row = r.getAsJsonObject();
                }
            }
        }
        if (row == null) {
            JsonObject task = questionTasks.has(id) ? questionTasks.getAsJsonObject(id) : screenshotTasks.has(id) ? screenshotTasks.getAsJsonObject(id) : cpl(id);
            if (task == null) {
                return null;
            }
            // the task's own name, icon, request and reward: type, then its keys for these four
            String[] keys = questionTasks.has(id) ? new String[] {"question_task", "name", "image_thumb", "title", "today_reward"}
                    : screenshotTasks.has(id) ? new String[] {"screenshot_task", "name", "app_logo", "operation_request", "rewards"}
                    : new String[] {"cpl_task", "name", "app_logo", "title", "rewards"};
            row = new JsonObject();
            row.addProperty("task_id", id);
            row.addProperty("type", keys[0]);
            row.add("app_name", task.get(keys[1]));
            row.add("app_logo", task.get(keys[2]));
            row.addProperty("subtitle", task.has(keys[3]) ? task.get(keys[3]).getAsString().replaceAll("<[^>]*>", "") : "");
            row.add("reward", task.get(keys[4]));
            row.add("remainTime", task.get("expire_time"));
            row.addProperty("rewardGained", keys[0].equals("cpl_task") ? "已得0.00元" : null);
            mine.getAsJsonArray(keys[0].equals("cpl_task") ? "cpl_list" : "task_list").add(row);
        }
        row.addProperty("state", state);
        if (state == 6) {
            row.add("rewardGained", row.get("reward"));
            row.addProperty("date", java.time.LocalDate.now().toString());
        }
        return row;
    }

    private static JsonObject said(JsonObject reply, String msg) {
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", body);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] resource(String name) throws IOException {
        // a game's own package (made with aapt) where the folder has one
        try (InputStream in = ObrevelServer.class.getResourceAsStream("/platform/obrevel/" + name)) {
            if (name.endsWith(".apk") && in != null) {
                return in.readAllBytes();
            }
        }
        if (name.endsWith(".apk")) {
            // an app's package: a zip's start and 256 KB, so that a download takes several reads
            byte[] apk = new byte[256 * 1024];
            apk[0] = 'P';
            apk[1] = 'K';
            apk[2] = 3;
            apk[3] = 4;
            return apk;
        }
        if (name.equals("service.html")) {
            return "<html><body>客服</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        try (InputStream in = ObrevelServer.class.getResourceAsStream("/platform/obrevel/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
