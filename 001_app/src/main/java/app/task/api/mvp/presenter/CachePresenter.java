package app.task.api.mvp.presenter;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The task screens' saved data: one file per key in the app's files/cache folder. */
public class CachePresenter {
    private final Cache cache = new Cache(new File(ActivityStackManager.getApplicationContext().getFilesDir(), "cache"));

    public Cache getCache() {
        return cache;
    }

    public static class Cache {
        private final File dir;

        Cache(File dir) {
            this.dir = dir;
        }

        /** The array saved under the key; null when there is none or it is not an array. */
        public JSONArray getAsJSONArray(String key) {
            File file = new File(dir, key);
            if (!file.isFile()) {
                return null;
            }
            try {
                return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
