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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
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
    // the system's permission dialogs that wait for grant/deny, newest last
    private final List<PendingResult> permissionRequests = new ArrayList<>();
    private TextToSpeech initedSpeech;
    private final Map<View, String[]> pages = new java.util.WeakHashMap<>();
    private final Map<View, String> pageTexts = new java.util.WeakHashMap<>();
    private boolean appContext;
    // services of this build, run as the system does: one instance each while started or bound;
    // the page's requests (what, class, intent, connection) run in order
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final java.util.Set<Class<?>> startedServices = new java.util.HashSet<>();
    private final Map<ServiceConnection, Class<? extends Service>> bindings = new java.util.HashMap<>();
    private final Map<ServiceConnection, Class<? extends Service>> bound = new java.util.HashMap<>(); // as asked
    private final List<Object[]> serviceRequests = new ArrayList<>();
    private int toasts;
    private int boundCount;
    private String outsideApp;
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
        DeviceHttp.install();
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
        // the device's storage: 4 GB, 2 GB of them free (4 KB blocks)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // the device's package installer opens APKs (played by the host, so filed under the host's package)
        android.content.ComponentName installer = new android.content.ComponentName(app.getPackageName(),
                "io.dcloud.host.PackageInstaller");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        android.content.IntentFilter apkFilter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        apkFilter.addCategory(Intent.CATEGORY_DEFAULT);
        apkFilter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apkFilter);
        // the device's speech engine has Chinese and English voices
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.CHINESE);
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        // the device's media player opens files and 127.0.0.1 and reads an MP4's length from its
        // movie header; other addresses it cannot reach, so they never get prepared
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int length = mediaLength(source);
            return new ShadowMediaPlayer.MediaInfo(Math.max(length, 0), length < 0 ? -1 : 100);
        });
        // the app's content providers are created when it starts, as on a device; the app's process
        // is new, so FileProvider knows no folders of an earlier start (another app's, in tests)
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        // ${name} stands for a setting, such as the address a stand-in server got
        java.util.regex.Matcher setting = java.util.regex.Pattern.compile("\\$\\{([\\w.]+)}").matcher(line);
        StringBuffer expanded = new StringBuffer();
        while (setting.find()) {
            setting.appendReplacement(expanded, java.util.regex.Matcher.quoteReplacement(System.getProperty(setting.group(1), "")));
        }
        line = setting.appendTail(expanded).toString();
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
            case "drag": {
                // a finger drags the view (id name or text) by dx dy
                java.util.regex.Matcher p = java.util.regex.Pattern.compile("(.+?)\\s+(\\S+)\\s+(\\S+)").matcher(rest);
                if (!p.matches()) {
                    throw new IllegalArgumentException("drag <id name or text> <dx> <dy>");
                }
                View v;
                try {
                    v = find(p.group(1), 0);
                } catch (IllegalArgumentException e) {
                    v = findText(p.group(1));
                }
                drag(v, Float.parseFloat(p.group(2)), Float.parseFloat(p.group(3)));
                break;
            }
            case "touch": {
                // a finger taps the top screen at x y (pixels of its window)
                String[] p = rest.split("\\s+");
                View window = topDialog() != null ? topDialog().getWindow().getDecorView() : top().getWindow().getDecorView();
                float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "type": {
                String[] p = rest.split("\\s+", 2);
                ((TextView) find(p[0], 0)).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back": {
                // back goes to a showing dialog first, as the system's key dispatch does
                Dialog dialog = topDialog();
                if (outsideApp != null) {
                    // back from another app returns to this one
                    onTop(RuntimeEnvironment.getApplication().getPackageName());
                    stack.get(stack.size() - 1).restart().resume();
                    out.println("[host] left app " + outsideApp);
                    outsideApp = null;
                } else if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            }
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
            case "run": {
                // calls a public static method of a class of the build (a library's example)
                String[] p = rest.split("\\s+", 3);
                run(p[0], p[1], p.length > 2 ? JSON.parseArray(p[2]) : new JSONArray());
                break;
            }
            case "install": {
                // an app with a launcher screen (that also opens links of the schemes given, for a
                // browser) is on the device from now on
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
                out.println("[host] installed " + p[0]);
                break;
            }
            case "print":
                out.println(rest);
                break;
            case "open": {
                // a screen the app's own code opens, started from the screen on top
                String[] p = rest.split("\\s+", 2);
                open(p[0], p.length > 1 ? JSON.parseObject(p[1]) : new JSONObject());
                break;
            }
            case "file": {
                // a file the app left in its files folder on an earlier run
                String[] p = rest.split("\\s+", 2);
                File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), p[0]);
                f.getParentFile().mkdirs();
                java.nio.file.Files.write(f.toPath(), (p.length > 1 ? p[1] : "").getBytes(StandardCharsets.UTF_8));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown host command " + w[0]);
        }
        settle();
    }

    /** Starts an Activity of the build from the top screen; text, number and text-list extras. */
    public void open(String className, JSONObject extras) throws Exception {
        Intent intent = new Intent(top(), Class.forName(className));
        for (String k : extras.keySet()) {
            Object v = extras.get(k);
            if (v instanceof JSONArray) {
                intent.putStringArrayListExtra(k, new ArrayList<>(((JSONArray) v).toJavaList(String.class)));
            } else if (v instanceof Integer) {
                intent.putExtra(k, (Integer) v);
            } else {
                intent.putExtra(k, String.valueOf(v));
            }
        }
        top().startActivity(intent);
    }

    /** Calls a module's @UniJSMethod as a page's JS would. */
    public Object call(String moduleName, String methodName, JSONArray args) throws Exception {
        UniModule module = module(moduleName);
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(UniJSMethod.class)
                    && (method == null || m.getParameterCount() == args.size() && !(method.getParameterCount() == args.size()
                    && fitsStrings(method, args) && !fitsStrings(m, args)))) {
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

    /** Whether each text argument goes to a String parameter (picks between overloads). */
    private static boolean fitsStrings(Method m, JSONArray args) {
        for (int i = 0; i < args.size() && i < m.getParameterCount(); i++) {
            if (args.get(i) instanceof String && m.getParameterTypes()[i] != String.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls a public static method: an Application parameter gets the app, another Context the top
     * screen, a listener (an interface of the build) a printing one; the JSON values fill the rest.
     */
    public Object run(String className, String methodName, JSONArray args) throws Exception {
        for (Method m : Class.forName(className).getMethods()) {
            if (!m.getName().equals(methodName) || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (Application.class.isAssignableFrom(types[i])) {
                    values[i] = RuntimeEnvironment.getApplication();
                } else if (android.content.Context.class.isAssignableFrom(types[i])) {
                    values[i] = top();
                } else if (types[i].isInterface() && !types[i].getName().startsWith("java.")) {
                    values[i] = listener(types[i], className.substring(className.lastIndexOf('.') + 1) + "." + methodName);
                } else if (next < args.size()) {
                    values[i] = TypeUtils.cast(args.get(next++), types[i], ParserConfig.getGlobalInstance());
                } else {
                    next = -1;
                    break;
                }
            }
            if (next != args.size()) {
                continue;
            }
            Object result = m.invoke(null, values);
            if (m.getReturnType() != void.class) {
                out.println("< return " + methodName + " " + json(result));
            }
            return result;
        }
        throw new IllegalArgumentException(className + " has no static " + methodName + " for " + args);
    }

    /** A listener whose every call is printed and kept as an answer. */
    private Object listener(Class<?> type, String name) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : name;
            }
            List<Object> values = new ArrayList<>();
            for (Object v : a == null ? new Object[0] : a) {
                values.add(v instanceof Throwable ? v.toString() : v);
            }
            answer(name + " " + m.getName(), values);
            return null;
        });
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
                    c.pause();
                    if (i == stack.size() && outsideApp == null) {
                        // the screen below comes back to the front
                        stack.get(i - 1).resume();
                    }
                    c.stop().destroy();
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
            int nowBound = shadowOf(app).getBoundServiceConnections().size();
            if (service != null && nowBound > boundCount && Boolean.getBoolean("robolectric.bindRealServices")) {
                // bound, not started: Robolectric made and bound the service itself
                boundCount = nowBound;
                changed = true;
                out.println("[host] bound service " + service.getComponent().getClassName());
            } else if (service != null) {
                changed = true;
                Class<?> cls = localClass(service);
                if (cls != null && Service.class.isAssignableFrom(cls)) {
                    runService(new Object[] {"start", cls, service, null});
                } else {
                    out.println("[host] service intent " + service);
                }
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null && localClass(stopped) != null) {
                changed = true;
                runService(new Object[] {"stop", localClass(stopped), stopped, null});
            }
            if (!serviceRequests.isEmpty()) {
                changed = true;
                runService(serviceRequests.remove(0));
            }
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                out.println("[host] toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            if (!changed) {
                watchPages();
                return;
            }
        }
    }

    /** The page asks to bind, unbind, start or stop a service; one of this build is run in order. */
    boolean serviceRequest(String what, Intent intent, ServiceConnection connection) {
        Class<?> cls = intent != null ? localClass(intent) : bound.get(connection);
        if (cls == null || !Service.class.isAssignableFrom(cls)) {
            return false;
        }
        if (what.equals("bind")) {
            bound.put(connection, cls.asSubclass(Service.class));
        } else if (what.equals("unbind")) {
            bound.remove(connection);
        }
        serviceRequests.add(new Object[] {what, cls, intent, connection});
        return true;
    }

    private void runService(Object[] request) {
        String what = (String) request[0];
        Class<? extends Service> cls = ((Class<?>) request[1]).asSubclass(Service.class);
        Intent intent = (Intent) request[2];
        ServiceConnection connection = (ServiceConnection) request[3];
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null && (what.equals("start") || what.equals("bind"))) {
            c = Robolectric.buildService(cls, intent);
            // as on a device the service has a context of its own, on which the views it inflates
            // find their android:onClick methods
            Context base = RuntimeEnvironment.getApplication().getBaseContext().createConfigurationContext(
                    RuntimeEnvironment.getApplication().getResources().getConfiguration());
            ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ReflectionHelpers.ClassParameter.from(Context.class, c.get()));
            ReflectionHelpers.setField(android.content.ContextWrapper.class, c.get(), "mBase", base);
            services.put(cls, c.create());
        }
        switch (what) {
            case "start":
                startedServices.add(cls);
                c.withIntent(intent).startCommand(0, 1);
                out.println("[host] started service " + cls.getName());
                return;
            case "bind": {
                IBinder binder = c.get().onBind(intent);
                bindings.put(connection, cls);
                out.println("[host] bound service " + cls.getName());
                ComponentName name = new ComponentName(c.get(), cls);
                if (binder != null) {
                    connection.onServiceConnected(name, binder);
                } else {
                    connection.onNullBinding(name);
                }
                return;
            }
            case "unbind":
                if (bindings.remove(connection) != null && !bindings.containsValue(cls)) {
                    c.unbind();
                }
                break;
            default:
                startedServices.remove(cls);
        }
        if (c != null && !startedServices.contains(cls) && !bindings.containsValue(cls)) {
            services.remove(cls);
            c.destroy();
            out.println("[host] destroyed service " + cls.getName());
        }
    }

    /** The length in ms of an MP4 the device can reach (its mvhd box); -1 for what it cannot reach. */
    private static int mediaLength(DataSource source) {
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String src = (String) field.get(source);
            Uri uri = Uri.parse(src);
            if (uri.getScheme() != null && !uri.getScheme().equals("file") && !"127.0.0.1".equals(uri.getHost())) {
                return -1;
            }
            byte[] data;
            try (InputStream in = uri.getScheme() == null ? new java.io.FileInputStream(src) : new java.net.URL(src).openStream()) {
                data = in.readAllBytes();
            }
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data);
            for (int i = 0; i + 24 <= data.length; i++) {
                if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                    // version, flags, creation and change times, then timescale and duration
                    return (int) (b.getInt(i + 20) * 1000L / b.getInt(i + 16));
                }
            }
            return 0;
        } catch (Exception e) {
            return -1;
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
                    String text = fetch(url);
                    if (text != null) {
                        pageTexts.put(v, text);
                    }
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

    /** The web view does not fetch pages here: a page of a stand-in (127.0.0.1) is fetched for it. */
    private String fetch(String url) {
        if (!url.startsWith("http://127.0.0.1:") && !url.startsWith("https://127.0.0.1:")) {
            return null;
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(page);
            out.println("[page] " + c.getResponseCode() + (title.find() ? " " + title.group(1) : ""));
            // its text, for saved screens: no scripts, a line per block
            return page.replaceAll("(?s)<(script|title)>.*?</\\1>", "").replaceAll("<(p|br|h\\d|li|div)[^>]*>", "\n")
                    .replaceAll("<[^>]*>", " ").replaceAll("[ \t]+", " ").trim();
        } catch (java.io.IOException e) {
            out.println("[page] " + e);
            return null;
        }
    }

    /** Plays the system's package installer and uninstaller: they cover the top screen, then return. */
    private boolean packageScreen(Intent intent) throws Exception {
        boolean install = "application/vnd.android.package-archive".equals(intent.getType());
        if (!install && !Intent.ACTION_DELETE.equals(intent.getAction())) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause();
        if (install) {
            File apk = File.createTempFile("install", ".apk");
            InputStream in = app.getContentResolver().openInputStream(intent.getData());
            java.nio.file.Files.copy(in, apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            try {
                in.close();
            } catch (RuntimeException e) {
                // Robolectric cannot release a descriptor under Java 17's module rules; the copy is whole
            }
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(),
                    android.content.pm.PackageManager.GET_ACTIVITIES);
            apk.delete();
            if (info == null) {
                out.println("[host] installer: not a package " + intent.getData());
            } else {
                android.content.pm.ActivityInfo[] activities = info.activities;
                info.activities = null;
                pm.installPackage(info);
                if (activities != null && activities.length > 0) {
                    android.content.ComponentName main = new android.content.ComponentName(info.packageName, activities[0].name);
                    pm.addActivityIfNotPresent(main);
                    android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
                    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                    pm.addIntentFilterForActivity(main, launcher);
                }
                out.println("[host] installed " + info.packageName);
            }
        } else {
            pm.deletePackage(intent.getData().getSchemeSpecificPart());
            out.println("[host] uninstalled " + intent.getData().getSchemeSpecificPart());
        }
        top.resume();
        return true;
    }

    /**
     * Plays another installed app opened from this one: it comes on top (the usage events say so)
     * and this app's screen goes to the background until back returns to it.
     */
    private boolean otherApp(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (pkg == null || pkg.equals(app.getPackageName())) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(pkg, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        onTop(pkg);
        stack.get(stack.size() - 1).pause().stop();
        outsideApp = pkg;
        out.println("[host] opened app " + pkg);
        return true;
    }

    private void onTop(String pkg) {
        android.app.usage.UsageStatsManager usage = (android.app.usage.UsageStatsManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis() - 1, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED);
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

    private void launch(Intent intent) throws Exception {
        ShadowActivity.IntentForResult forResult = null;
        Activity caller = null;
        // Robolectric keeps one list of the activities started for a result: the screen that waits
        // is the top one (it started the intent); a plain startActivity is kept with request code -1
        ShadowActivity waiting = shadowOf(top());
        while (waiting.peekNextStartedActivityForResult() != null && waiting.peekNextStartedActivityForResult().requestCode < 0) {
            waiting.getNextStartedActivityForResult();
        }
        ShadowActivity.IntentForResult r = waiting.peekNextStartedActivityForResult();
        if (r != null && r.intent.filterEquals(intent)) {
            forResult = waiting.getNextStartedActivityForResult();
            caller = top();
        }
        Class<?> cls = localClass(intent);
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> ac = (Class<? extends Activity>) cls;
            if (!stack.isEmpty()) {
                // the screen below goes behind the new one
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(ac, intent).setup();
            stack.add(c);
            if (forResult != null) {
                forResults.put(c.get(), new PendingResult(caller, forResult));
            }
            out.println("[host] opened " + cls.getName() + extras(intent));
        } else if (!packageScreen(intent) && !otherApp(intent)) {
            out.println("[host] system screen " + intent.toUri(0));
            // a permission request is answered by grant/deny, not by result
            if (forResult != null) {
                (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? permissionRequests : pending)
                        .add(new PendingResult(caller, forResult));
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
        if (java.util.Arrays.asList(permissions).contains(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // drawing over other apps is granted on its settings screen
            ShadowSettings.setCanDrawOverlays(grant);
        }
        if (grant) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        if (permissionRequests.isEmpty()) {
            return;
        }
        // the system's dialog answers the last request through the framework's dispatch, which ends
        // the screen's one request at a time: its next request gets a dialog of its own
        PendingResult r = permissionRequests.remove(permissionRequests.size() - 1);
        String[] asked = r.request.intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        for (int j = 0; j < results.length; j++) {
            results[j] = r.caller.checkSelfPermission(asked[j]);
        }
        Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get() == r.caller) {
                // the system's permission dialog paused the screen; it resumes once answered
                c.pause();
                shadowOf(r.caller).internalCallDispatchActivityResult("@android:requestPermissions:", r.request.requestCode, Activity.RESULT_OK, answer);
                c.resume();
            }
        }
    }

    /** Windows drawn over other apps (floating windows) and pop-up windows, newest first. */
    private static List<View> overlays() {
        List<View> views = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_STARTING) {
                views.add(0, v);
            }
        }
        return views;
    }

    private List<View> roots() {
        List<View> roots = overlays();
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The latest dialog showing over the top screen. */
    private Dialog topDialog() {
        // the last shown that still shows: one closed over another leaves that one on top
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            android.content.Context c = dialog.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (dialog.isShowing() && c == top()) {
                return dialog;
            }
        }
        return null;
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

    /** Down, move and up at the view's middle, delivered to its window. */
    private static void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // the finger first passes the touch slop, as on a device: a list whose rows took the touch
        // takes it over there, and scrolls with the rest of the move
        float f = Math.min(1, (ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + 1) / (float) Math.hypot(dx, dy));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + Math.round(dx * f), y + Math.round(dy * f), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && ((View) v.getParent()).hasOnClickListeners()) {
            // a touch on a view that takes no clicks goes to the parent that does
            v = (View) v.getParent();
        }
        View child = v;
        for (View p = v.getParent() instanceof View ? (View) v.getParent() : null; p != null && p.getParent() instanceof View; child = p, p = (View) p.getParent()) {
            // a touch goes to the innermost view that handles clicks (a listener, or clickable like
            // a tab), as on a device
            if (!v.hasOnClickListeners() && (child.hasOnClickListeners() || child.isClickable())) {
                child.performClick();
                return;
            }
            if (p instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // a touch goes to the innermost view that handles clicks (a list row around a text)
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** Saves the top screen, with a showing dialog drawn over it, as a PNG. */
    public void screen(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        // the device's status bar, in the window's status bar colour, above the window
        int bar = Math.round(24 * decor.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(w, h + bar, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(top().getWindow().getStatusBarColor());
        canvas.translate(0, bar);
        canvas.clipRect(0, 0, w, h);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        List<View> overlays = overlays();
        // the web engine's part: a stand-in page's text where its web view is
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * decor.getResources().getDisplayMetrics().density);
        for (Map.Entry<View, String> e : pageTexts.entrySet()) {
            int[] at = new int[2];
            if (!e.getKey().isShown() || e.getKey().getRootView() != decor) {
                continue;
            }
            e.getKey().getLocationInWindow(at);
            float y = at[1] + paint.getTextSize() * 1.5f;
            for (String row : e.getValue().split("\n")) {
                canvas.drawText(row.trim(), at[0] + 8, y, paint);
                y += paint.getTextSize() * 1.4f;
            }
        }
        for (View root : roots()) {
            if (overlays.contains(root)) {
                continue;
            }
            if (root != decor) {
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            // floating windows over the screen, at their window's x and y
            View v = overlays.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            canvas.save();
            canvas.translate(lp.x, lp.y);
            v.draw(canvas);
            canvas.restore();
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
