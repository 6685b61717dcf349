/*
 * Removes every cached file of one type. Each database record matching fileType is deleted first,
 * then the file on disk whose path is built from the record's dir and fileName.
 */
package com.syrivo.tsdk.ads;

import java.io.File;
import java.util.List;

public final class CacheFileCleaner implements Runnable {
    public final int fileType;

    public CacheFileCleaner(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public void run() {
        List<CacheEntry> entries = HttpClientFactory.database.getInstance().queryByType(fileType);
        if (entries != null) {
            for (CacheEntry entry : entries) {
                final String fullPath = DeviceUtils2.getTempPath(entry.dir, entry.fileName);
                // The record is removed before the file is checked, so a file that is already
                // missing still clears its row.
                HttpClientFactory.database.getInstance().deleteById(entry.id);
                final File cacheFile = new File(fullPath);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        }
    }
}
