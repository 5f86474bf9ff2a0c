/*
 * Wraps Android logging and simple file writing behind one switch, EnableLog. The level methods
 * send every message to logcat under the fixed tag "ZZUtils", with the caller's tag inside the
 * message text. The two file methods either replace or append to a file. When EnableLog is false,
 * every method does nothing.
 */
package com.jalbero.viplibs.comm;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.jalbero.base.utils.LYDateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class DLog {

    /**
     * Starts as the app's debug flag at class load. It is public and non-final, so callers can
     * turn it on or off at runtime.
     */
    public static boolean EnableLog = AppUtils.isAppDebug();

    /**
     * The caller's tag goes into the message: d("Pay", 5) logs "Pay:  5" under "ZZUtils".
     * Filtering by that tag therefore shows all of these messages together.
     */
    public static void d(String tag, Object msg) {
        if (EnableLog) {
            Log.d("ZZUtils", tag + ":  " + msg);
        }
    }

    public static void v(String tag, Object msg) {
        if (EnableLog)
            Log.v("ZZUtils", tag + ":  " + msg);
    }

    public static void i(Object tag, Object msg) {
        if (EnableLog)
            Log.i("ZZUtils", tag + ":  " + msg);
    }

    public static void w(String tag, Object msg) {
        if (EnableLog)
            Log.w("ZZUtils", tag + ":  " + msg);
    }

    public static void e(String tag, Object msg) {
        if (EnableLog)
            Log.e("ZZUtils", tag + ":  " + msg);
    }

    /**
     * Creates any missing parent directories and the file, then replaces its contents with info.
     * I/O errors are printed, not thrown.
     */
    public static void write(String filePath, String info) {
        if (EnableLog) {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedWriter bufferedWriter = null;
            try {
                // FileWriter without the append flag truncates the file, so only the text from the
                // last call remains.
                bufferedWriter = new BufferedWriter(new FileWriter(filePath));
                bufferedWriter.write(info);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        // close failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Like write, but keeps existing content: each call adds one line made of a timestamp from
     * LYDateUtils, a tab, info and a newline.
     */
    public static void appendWrite(String filePath, String info) {
        if (EnableLog) {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(filePath, true);
                fileWriter.write(LYDateUtils.parseLongTime6(System.currentTimeMillis()) + "\t" + info + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
