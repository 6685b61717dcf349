package app.download.manager;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.download.DownloadTaskBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.ToastHelper;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    HostTestSupport h;
    String base;

    @Before
    public void fresh() throws Exception {
        ToastHelper.context = null;
        DownloadManager2.instance = null;
        DownloadCenter.instance = null;
        // FileProvider keeps its roots per authority for the process; each test has new folders
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        base = ObrevelServer.start();
        h = new HostTestSupport();
        h.run("call obrevel init [\"u-125\"]");
    }

    DownloadTaskBean bean(String id) {
        return new DownloadTaskBean(id, "App " + id, "com.example.app" + id, base + "static/app" + id + ".apk");
    }

    // the host prints the installer it opens as a system screen
    boolean waitForInstall(String packageName) throws Exception {
        // the host plays the system installer, which gets the APK through the FileProvider
        String installer = "content://io.dcloud.uniplugin.obrevel.fileprovider/obrevel_download/" + packageName + ".apk";
        for (int i = 0; i < 50 && !h.output().contains(installer); i++) {
            h.run("wait 100");
        }
        return h.output().contains(installer);
    }

    @Test
    public void theButtonDownloadsTheApkAndInstallsItThroughTheFileProvider() throws Exception {
        DownloadTask2 task = DownloadManager2.obtainTask(bean("7"), "screenshot_task");
        TextView button = new TextView(h.host.top());
        ProgressBar bar = new ProgressBar(h.host.top(), null, android.R.attr.progressBarStyleHorizontal);
        DownloadClickListener listener = new DownloadClickListener(task, button, bar, "screenshot_task");
        assertEquals("开始赚钱", button.getText().toString());
        final StringBuilder seen = new StringBuilder();
        DownloadManager2.getInstance().addListener("test", t -> seen.append(t.status).append(t.progress).append(' '));
        button.setOnClickListener(listener);
        button.performClick();

        assertTrue(h.output(), waitForInstall("com.example.app7"));
        assertEquals(256 * 1024, DownloadCenter.getApkFile(task).length());
        assertEquals("安装赚钱", task.status);
        assertTrue(seen + "/" + h.output(), seen.toString().matches("等待0 下载中0 (下载中[1-9][0-9]? )+.*安装赚钱100 "));
        for (int i = 0; i < 20 && !ObrevelServer.received.toString().contains("/app/task/downloadStart "); i++) {
            h.run("wait 100");
        }
        String track = ObrevelServer.received.stream().filter(r -> r.startsWith("/app/task/downloadStart ")).findFirst().get();
        assertTrue(track, track.contains("task_id=7") && track.contains("from=screenshot_task") && track.contains("type=0"));

        // the finished task is kept across starts and found again by its package
        DownloadManager2.instance = null;
        DownloadCenter.instance = null;
        assertEquals("安装赚钱", DownloadManager2.obtainTask(bean("7"), "qget").status);
    }

    @Test
    public void atMostTenDownloadsRunTheRestWaitAndAFailedOneIsRetried() throws Exception {
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadManager2.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        DownloadManager2.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        for (int i = 0; i < 11; i++) {
            DownloadClickListener.startDownload(h.host.top(), DownloadManager2.obtainTask(bean("" + i), "qget"), "qget");
        }
        assertEquals(10, manager.downloadingTasks.size());
        assertEquals(1, manager.waitingTasks.size());
        assertTrue(manager.waitingTasks.containsKey("com.example.app10"));

        // a download that fails is filed for a retry and frees its place for the waiting one
        DownloadTask2 broken = manager.downloadingTasks.get("com.example.app0");
        broken.appUrl = "http://127.0.0.1:9/app0.apk";
        hold.countDown();
        for (int i = 0; i < 100 && manager.downloadingTasks.size() + manager.waitingTasks.size() > 0; i++) {
            h.run("wait 100");
        }
        assertEquals("重试", broken.status);
        assertTrue(manager.retryTasks.containsKey("com.example.app0"));
        assertEquals("安装赚钱", manager.getTask("com.example.app10").status);
        DownloadManager2.executor.shutdown();
    }
}
