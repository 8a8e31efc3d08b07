/*
 * Each d or e call sends the message to Android's log, then appends a line with the time, a D or E
 * code plus level, the tag and the message; clearOldLogs prunes the day files by name.
 */
package com.fenvidex.businesscardreader;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes each line to android.util.Log and to the day's file, log_yyyyMMdd.txt, in the app's folder. */
public class Log {
    private static final String PREFIX = "log_";

    public static void d(String tag, String msg) {
        d(tag, msg, 0);
    }

    /** level is the caller's detail level, written with the line. */
    public static void d(String tag, String msg, int level) {
        android.util.Log.d(tag, msg);
        write("D" + level, tag, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, 0);
    }

    public static void e(String tag, String msg, int level) {
        android.util.Log.e(tag, msg);
        write("E" + level, tag, msg);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    private static void write(String level, String tag, String msg) {
        long now = System.currentTimeMillis();
        // true opens the file in append mode, so each call adds a line, and the day in the file
        // name comes from the same now as the line's time.
        try (FileWriter writer = new FileWriter(
                new File(Utils.createDirectoriesIfNeeded(), PREFIX + day(now) + ".txt"), true)) {
            writer.write(String.format("%tT %s %s: %s\n", now, level, tag, msg));
        } catch (Exception e) {
            // Failures go only to Android's log, since calling this class's e would try to write
            // the same file again.
            android.util.Log.e("Log", "write E: " + e.getMessage());
        }
    }

    /** Deletes the day files older than days. */
    public static void clearOldLogs(int days) {
        // days is multiplied as a long, so large counts don't overflow int; the cutoff name has no
        // ".txt", so the cutoff day's own file sorts after it and is kept.
        String oldest = PREFIX + day(System.currentTimeMillis() - days * 86400000L);
        for (File file : new File(Utils.createDirectoriesIfNeeded()).listFiles()) {
            String name = file.getName();
            // Names compare as text, which matches date order because yyyyMMdd is fixed-width.
            if (name.startsWith(PREFIX) && name.compareTo(oldest) < 0)
                file.delete();
        }
    }
}
