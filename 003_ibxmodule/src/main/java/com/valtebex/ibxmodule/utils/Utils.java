package com.valtebex.ibxmodule.utils;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 持有应用上下文，清理下载目录
 */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * 删除下载目录中不属于任何下载任务的文件
     */
    public static void delete(Context context) {
        File[] files = new File(IBXAppUtils.getAppPath(context)).listFiles();
        if (files == null) {
            return;
        }
        Set<String> kept = new HashSet<>();
        List<DownloadEntity> entities = Aria.download(context).getTaskList();
        if (entities != null) {
            for (DownloadEntity entity : entities) {
                kept.add(entity.getFilePath());
            }
        }
        for (File file : files) {
            if (!kept.contains(file.getPath())) {
                file.delete();
            }
        }
    }
}
