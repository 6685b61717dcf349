// Stand-in for the uni-app host, run under Robolectric: it does uni-app's part and no more. It reads
// the plug-in registration (dcloud_uniplugins.json), runs the hooks class, opens the page Activity,
// creates the module a call names with that Activity as its context, calls its @UniJSMethod by name
// with JSON arguments and prints what comes back. It also plays the user and the device for the
// screens the modules open: taps, typing, back, activity results, permission answers, the clock
// and saved screens. One call a line; see README.md for the commands.
package io.dcloud.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;
import io.dcloud.feature.uniapp.common.UniModule;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private final PrintStream out;
    private final Map<String, String> registry = new LinkedHashMap<>();
    private final Map<String, UniModule> modules = new LinkedHashMap<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<PendingResult> pending = new ArrayList<>();
    private final Map<Activity, PendingResult> forResults = new java.util.HashMap<>();
    private final List<String> answers = new ArrayList<>();
    private Object answeredPermissions;
    private TextToSpeech initedSpeech;
    private final Map<View, String[]> pages = new java.util.WeakHashMap<>();
    private boolean appContext;
    private int toasts;
    private String hooksClass;
    HostActivity page;

    /** An activity started for a result that no screen of this build answers (a picker, settings). */
    private static class PendingResult {
        final Activity caller;
        final ShadowActivity.IntentForResult request;

        PendingResult(Activity caller, ShadowActivity.IntentForResult request) {
            this.caller = caller;
            this.request = request;
        }
    }

    public Host(PrintStream out) {
        this.out = out;
    }

    /** Reads the registration, runs the hooks and opens the page Activity. */
    public Host start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WXEnvironment.sApplication = app;
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("dcloud_uniplugins.json")) {
            JSONObject json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object group : json.getJSONArray("nativePlugins")) {
                JSONObject g = (JSONObject) group;
                if (g.getString("hooksClass") != null) {
                    hooksClass = g.getString("hooksClass");
                }
                for (Object p : g.getJSONArray("plugins")) {
                    registry.put(((JSONObject) p).getString("name"), ((JSONObject) p).getString("class"));
                }
            }
        }
        if (hooksClass != null) {
            try {
                UniAppHookProxy hooks = (UniAppHookProxy) Class.forName(hooksClass).getDeclaredConstructor().newInstance();
                hooks.onCreate(app);
                out.println("[host] hooks " + hooksClass + ".onCreate");
            } catch (ClassNotFoundException e) {
                out.println("[host] hooks class " + hooksClass + " is not in this build");
            }
        }
        // the host app is installed signed with its certificate (here, a digest of its package)
        android.content.pm.PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        byte[] apk = java.nio.file.Files.readAllBytes(new File(self.applicationInfo.sourceDir).toPath());
        self.signatures = new android.content.pm.Signature[] {
                new android.content.pm.Signature(java.security.MessageDigest.getInstance("SHA-256").digest(apk))};
        // the device's speech engine has Chinese and English voices
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.CHINESE);
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        // the app's content providers are created when it starts, as on a device
        android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo provider : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.content.ContentProvider> pc = (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(pc).create(provider);
            } catch (ClassNotFoundException e) {
                out.println("[host] provider " + provider.name + " is not in this build");
            }
        }
        // the device has free storage (4 KB blocks: 4 GB, 2 GB free)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        controller.get().host = this;
        stack.add(controller.setup());
        page = controller.get();
        settle();
        return this;
    }

    /** The answers the modules gave, one JSON text each, in order. */
    public List<String> answers() {
        synchronized (answers) {
            return new ArrayList<>(answers);
        }
    }

    Collection<UniModule> modules() {
        return new ArrayList<>(modules.values());
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public UniModule module(String name) throws Exception {
        UniModule module = modules.get(name);
        if (module == null) {
            String cls = registry.get(name);
            if (cls == null) {
                throw new IllegalArgumentException("no module registered as " + name);
            }
            module = (UniModule) Class.forName(cls).getDeclaredConstructor().newInstance();
            android.content.Context context = appContext ? RuntimeEnvironment.getApplication() : page;
            module.mWXSDKInstance = new WXSDKInstance(context);
            module.mUniSDKInstance = module.mWXSDKInstance;
            modules.put(name, module);
        }
        return module;
    }

    /** Runs every line of a call file. */
    public void runFile(File file) throws Exception {
        for (String line : java.nio.file.Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            exec(line);
        }
        finish();
    }

    /** Runs one line: a call or a user or device action. */
    public void exec(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        out.println("> " + line);
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "call": {
                String[] p = rest.split("\\s+", 3);
                call(p[0], p[1], p.length > 2 ? JSON.parseArray(p[2]) : new JSONArray());
                break;
            }
            case "context":
                appContext = rest.equals("app");
                modules.clear();
                break;
            case "destroy": {
                UniModule m = modules.remove(rest);
                if (m instanceof UniDestroyableModule) {
                    ((UniDestroyableModule) m).destroy();
                }
                break;
            }
            case "wait":
                waitFor(Long.parseLong(rest));
                break;
            case "clock":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            case "tap": {
                String[] p = rest.split("\\s+");
                View v = find(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 0);
                click(v);
                break;
            }
            case "tapChild": {
                // a view built in code with no id of its own: the n-th child of a view with an id
                String[] p = rest.split("\\s+");
                click(((ViewGroup) find(p[0], 0)).getChildAt(Integer.parseInt(p[1])));
                break;
            }
            case "pull": {
                // the user pulls a list down to refresh it: the layout shows its spinner and tells
                // its listener, as at the end of the gesture
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout v = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) find(rest, 0);
                java.lang.reflect.Field listener = v.getClass().getDeclaredField("mListener");
                listener.setAccessible(true);
                v.setRefreshing(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
                break;
            }
            case "tapText":
                click(findText(rest));
                break;
            case "type": {
                String[] p = rest.split("\\s+", 2);
                ((TextView) find(p[0], 0)).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back":
                top().onBackPressed();
                break;
            case "result": {
                String[] p = rest.split("\\s+", 2);
                answerResult(Integer.parseInt(p[0]), p.length > 1 ? p[1] : null);
                break;
            }
            case "grant":
            case "deny":
                permission(w[0].equals("grant"), rest.split("\\s+"));
                break;
            case "screen":
                screen(new File(rest));
                break;
            case "set": {
                String[] p = rest.split("\\s+", 2);
                System.setProperty(p[0], p.length > 1 ? p[1] : "");
                break;
            }
            case "server":
                // starts a platform stand-in of stubs/; it points its setting at itself
                Class.forName(rest).getMethod("start").invoke(null);
                out.println("[host] server " + rest + " started");
                break;
            case "js": {
                // plays the page's script: calls a method of a JS bridge of the top web view
                String[] p = rest.split("\\s+", 3);
                js(p[0], p[1], p.length > 2 ? JSON.parseArray(p[2]) : new JSONArray());
                break;
            }
            case "install": {
                // the system installer installs a package with a launcher screen (that also opens
                // links of the schemes given, for a browser), then the screen that sent the user
                // there comes back to the front
                String[] p = rest.split("\\s+");
                android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = p[0];
                info.applicationInfo = new android.content.pm.ApplicationInfo();
                info.applicationInfo.packageName = p[0];
                shadowOf(pm).installPackage(info);
                android.content.ComponentName main = new android.content.ComponentName(p[0], p[0] + ".MainActivity");
                android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
                launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(pm).addActivityIfNotPresent(main);
                shadowOf(pm).addIntentFilterForActivity(main, launcher);
                if (p.length > 1) {
                    android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
                    links.addCategory(Intent.CATEGORY_DEFAULT);
                    for (int i = 1; i < p.length; i++) {
                        links.addDataScheme(p[i]);
                    }
                    shadowOf(pm).addIntentFilterForActivity(main, links);
                }
                stack.get(stack.size() - 1).pause().resume();
                out.println("[host] installed " + p[0]);
                break;
            }
            case "print":
                out.println(rest);
                break;
            default:
                throw new IllegalArgumentException("unknown host command " + w[0]);
        }
        settle();
    }

    /** Calls a module's @UniJSMethod as a page's JS would. */
    public Object call(String moduleName, String methodName, JSONArray args) throws Exception {
        UniModule module = module(moduleName);
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(UniJSMethod.class)
                    && (method == null || m.getParameterCount() == args.size())) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no @UniJSMethod " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < args.size() ? args.get(i) : null;
            if (types[i] == UniJSCallback.class) {
                boolean none = i < args.size() && arg == null;
                values[i] = none ? null : callback(moduleName + "." + methodName + (arg == null ? "" : "#" + arg));
            } else if (arg == null) {
                values[i] = types[i].isPrimitive() ? TypeUtils.cast(0, types[i], ParserConfig.getGlobalInstance()) : null;
            } else if (types[i] == String.class) {
                values[i] = arg instanceof String ? arg : JSON.toJSONString(arg);
            } else {
                values[i] = TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
            }
        }
        try {
            Object result = method.invoke(module, values);
            if (method.getReturnType() != void.class) {
                out.println("< return " + moduleName + "." + methodName + " " + json(result));
            }
            return result;
        } catch (java.lang.reflect.InvocationTargetException e) {
            out.println("< error " + moduleName + "." + methodName + " " + e.getCause());
            return null;
        }
    }

    private UniJSCallback callback(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answer(name + " invoke", data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer(name + " invokeAndKeepAlive", data);
            }
        };
    }

    private void answer(String what, Object data) {
        String text = json(data);
        synchronized (answers) {
            answers.add(text);
            out.println("< callback " + what + " " + text);
        }
    }

    private static String json(Object value) {
        if (value instanceof byte[]) {
            return "\"<" + ((byte[]) value).length + " bytes>\"";
        }
        return JSON.toJSONString(value);
    }

    /** Lets real time pass while the main looper runs, for work on other threads. */
    public void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            settle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper and plays the system's part: opens started screens and services. */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && tts != initedSpeech) {
                // the speech engine binds and reports that it is ready
                initedSpeech = tts;
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                changed = true;
            }
            for (int i = stack.size() - 1; i > 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    PendingResult r = forResults.remove(c.get());
                    if (r != null) {
                        ShadowActivity shadow = shadowOf(c.get());
                        shadowOf(r.caller).receiveResult(r.request.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    c.pause().stop().destroy();
                    out.println("[host] closed " + c.get().getClass().getName());
                    changed = true;
                }
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                changed = true;
                launch(started);
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                changed = true;
                Class<?> cls = localClass(service);
                if (cls != null && Service.class.isAssignableFrom(cls)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> sc = (Class<? extends Service>) cls;
                    Robolectric.buildService(sc, service).create().startCommand(0, 1);
                    out.println("[host] started service " + cls.getName());
                } else {
                    out.println("[host] service intent " + service);
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            if (!changed) {
                watchPages();
                return;
            }
        }
    }

    private WebView webView() {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, v -> v instanceof WebView, found);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("no web view on the screen");
        }
        return (WebView) found.get(0);
    }

    private void js(String bridge, String methodName, JSONArray args) throws Exception {
        Object target = shadowOf(webView()).getJavascriptInterface(bridge);
        if (target == null) {
            throw new IllegalArgumentException("the page has no bridge " + bridge);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Object a = args.get(i);
                    values[i] = m.getParameterTypes()[i] == String.class && a != null && !(a instanceof String)
                            ? JSON.toJSONString(a) : TypeUtils.cast(a, m.getParameterTypes()[i], ParserConfig.getGlobalInstance());
                }
                Object result = m.invoke(target, values);
                if (m.getReturnType() != void.class) {
                    out.println("< page " + bridge + "." + methodName + " " + json(result));
                }
                return;
            }
        }
        throw new IllegalArgumentException(bridge + " has no method " + methodName + " with " + args.size() + " arguments");
    }

    /** Prints what native code loads into, or runs in, the web views on the screen. */
    private void watchPages() {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, v -> v instanceof WebView, found);
        }
        for (View v : found) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) v);
            String[] last = pages.get(v);
            String url = web.getLastLoadedUrl(), script = web.getLastEvaluatedJavascript();
            if (last == null || !java.util.Objects.equals(last[0], url)) {
                if (url != null) {
                    out.println("[page] load " + url);
                }
            }
            if (last == null || !java.util.Objects.equals(last[1], script)) {
                if (script != null) {
                    out.println("[page] eval " + script);
                }
            }
            pages.put(v, new String[] {url, script});
        }
    }

    private Class<?> localClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void launch(Intent intent) {
        ShadowActivity.IntentForResult forResult = null;
        Activity caller = null;
        // Robolectric lists every started activity here, -1 for those not started for a result; the
        // screen on top is taken as the one that started it
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity c = stack.get(i).get();
            ShadowActivity.IntentForResult r = shadowOf(c).peekNextStartedActivityForResult();
            if (r != null && r.intent.filterEquals(intent)) {
                forResult = shadowOf(c).getNextStartedActivityForResult();
                caller = c;
                if (forResult.requestCode < 0) {
                    forResult = null;
                }
            }
        }
        Class<?> cls = localClass(intent);
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> ac = (Class<? extends Activity>) cls;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(ac, intent).setup();
            stack.add(c);
            if (forResult != null) {
                forResults.put(c.get(), new PendingResult(caller, forResult));
            }
            out.println("[host] opened " + cls.getName() + extras(intent));
        } else {
            out.println("[host] system screen " + intent.toUri(0));
            // a permission request is answered by grant/deny, not by result
            if (forResult != null && !android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                pending.add(new PendingResult(caller, forResult));
            }
        }
    }

    private static String extras(Intent intent) {
        if (intent.getExtras() == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(" {");
        for (String k : intent.getExtras().keySet()) {
            b.append(b.length() > 2 ? ", " : "").append(k).append('=').append(intent.getExtras().get(k));
        }
        return b.append('}').toString();
    }

    /** Answers the oldest screen opened for a result that this build does not hold. */
    private void answerResult(int resultCode, String data) {
        if (pending.isEmpty()) {
            throw new IllegalStateException("no screen waits for a result");
        }
        PendingResult p = pending.remove(0);
        Intent result = data == null ? null : new Intent().setData(Uri.parse(data));
        shadowOf(p.caller).receiveResult(p.request.intent, resultCode, result);
    }

    private void permission(boolean grant, String[] permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null && r != answeredPermissions) {
                answeredPermissions = r;
                int[] results = new int[r.requestedPermissions.length];
                for (int j = 0; j < results.length; j++) {
                    results[j] = a.checkSelfPermission(r.requestedPermissions[j]);
                }
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
                return;
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String idName, int index) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, v -> v.getId() != View.NO_ID && idName.equals(entryName(v)), found);
            if (found.size() > index) {
                return found.get(index);
            }
        }
        throw new IllegalArgumentException("no view " + idName + " #" + index + " on the screen");
    }

    private View findText(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view shows " + text);
    }

    private static String entryName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View v, Match match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), match, found);
            }
        }
    }

    private static void click(View v) {
        View child = v;
        for (View p = (View) v.getParent(); p != null && p.getParent() instanceof View; child = p, p = (View) p.getParent()) {
            if (p instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // a touch on a view that takes no clicks goes to the nearest parent that does (a list row)
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Saves the top screen, with a showing dialog drawn over it, as a PNG. */
    public void screen(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View root : roots()) {
            if (root != decor) {
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("[host] saved screen " + file);
    }

    /** Closes the page: the host destroys the modules that can be destroyed. */
    public void finish() throws Exception {
        for (Map.Entry<String, UniModule> e : new ArrayList<>(modules.entrySet())) {
            if (e.getValue() instanceof UniDestroyableModule) {
                ((UniDestroyableModule) e.getValue()).destroy();
                out.println("[host] destroyed " + e.getKey());
            }
        }
        modules.clear();
        settle();
    }
}
