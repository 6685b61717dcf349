package com.syrivo.tsdk.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The download client's database of downloaded files.
 */
public class AppContextHolder extends SQLiteOpenHelper {

    public AppContextHolder(Context context) {
        super(context.getApplicationContext(), "mzq_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, url TEXT, dir TEXT, file_name TEXT, last_read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Files not read for the given number of days. */
    public List<CacheEntry> queryByType(int days) {
        List<CacheEntry> entries = new ArrayList<>();
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, url, dir, file_name, last_read FROM downloads WHERE last_read <= ?",
                new String[]{String.valueOf(before)})) {
            while (c.moveToNext()) {
                CacheEntry e = new CacheEntry();
                e.id = c.getInt(0);
                e.url = c.getString(1);
                e.dir = c.getString(2);
                e.fileName = c.getString(3);
                e.lastRead = c.getLong(4);
                entries.add(e);
            }
        }
        return entries;
    }

    public void deleteById(int id) {
        getWritableDatabase().delete("downloads", "id = ?", new String[]{String.valueOf(id)});
    }
}
