// Stand-in for the Baidu AI image wrapper (com.libray.bdai.BaiDuAiUtils). The real one sends the
// image to Baidu's image services. Here each result is computed from the input image on a worker
// thread with a plain pixel transform (segmentation: pixels close to the border colour become
// transparent; ageing: fade toward grey by age; colouring: sepia toning; cartoon: posterise),
// written to a new file in the cache dir, and its path is handed to onSucceed on the main thread.
package com.libray.bdai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiDuAiUtils {
    public static final int ERROR_READ = 1;
    public static final int ERROR_WRITE = 2;
    /** Largest per-channel distance from the border colour that still counts as background. */
    private static final int SEG_TOLERANCE = 40;

    private interface PixelFilter {
        int apply(int color);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnResultListener listener;

    public BaiDuAiUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BaiDuAiUtils setOnResultListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    /** Cuts the person out: the background (the colour along the border) becomes transparent. */
    public void imageBodySeg(String path) {
        process(path, "body_seg", true, null);
    }

    /** Older ages fade the colours toward grey: by age/100, at most fully grey. */
    public void changeAge(String path, int age) {
        final float t = Math.max(0, Math.min(age, 100)) / 100f;
        process(path, "age_" + age, false, new PixelFilter() {
            public int apply(int c) {
                int l = luminance(c);
                return Color.argb(Color.alpha(c), mix(Color.red(c), l, t), mix(Color.green(c), l, t), mix(Color.blue(c), l, t));
            }
        });
    }

    /** Tones the photo with sepia colours. */
    public void photoColoring(String path) {
        process(path, "coloring", false, new PixelFilter() {
            public int apply(int c) {
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                return Color.argb(Color.alpha(c), clamp(0.393 * r + 0.769 * g + 0.189 * b),
                        clamp(0.349 * r + 0.686 * g + 0.168 * b), clamp(0.272 * r + 0.534 * g + 0.131 * b));
            }
        });
    }

    /** Flat cartoon-like colours: each channel posterised to 4 levels. */
    public void cartoon(String path) {
        process(path, "cartoon", false, new PixelFilter() {
            public int apply(int c) {
                return Color.argb(Color.alpha(c), (Color.red(c) >> 6) * 85, (Color.green(c) >> 6) * 85, (Color.blue(c) >> 6) * 85);
            }
        });
    }

    /** filter null means segmentation. */
    private void process(final String path, final String name, final boolean png, final PixelFilter filter) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap src = null;
                try (FileInputStream in = new FileInputStream(path)) {
                    src = BitmapFactory.decodeStream(in);
                } catch (IOException | RuntimeException e) {
                    // missing or unreadable: reported below
                }
                if (src == null) {
                    postError(ERROR_READ, "图片不存在或无法读取");
                    return;
                }
                int w = src.getWidth(), h = src.getHeight();
                int[] px = new int[w * h];
                src.getPixels(px, 0, w, 0, 0, w, h);
                if (filter == null) {
                    segment(px, w, h);
                } else {
                    for (int i = 0; i < px.length; i++) px[i] = filter.apply(px[i]);
                }
                Bitmap out = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
                final File file;
                try {
                    File dir = new File(context.getCacheDir(), "bdai");
                    dir.mkdirs();
                    file = File.createTempFile(name + "_", png ? ".png" : ".jpg", dir);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos);
                    }
                } catch (IOException e) {
                    postError(ERROR_WRITE, "结果图片保存失败");
                    return;
                }
                final String response = response(file.getPath(), w, h);
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onSucceed(file.getPath(), response);
                    }
                });
            }
        }).start();
    }

    private static void segment(int[] px, int w, int h) {
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (Math.abs(Color.red(c) - br) <= SEG_TOLERANCE && Math.abs(Color.green(c) - bg) <= SEG_TOLERANCE
                    && Math.abs(Color.blue(c) - bb) <= SEG_TOLERANCE) {
                px[i] = Color.TRANSPARENT;
            }
        }
    }

    private static String response(String path, int w, int h) {
        try {
            return new JSONObject().put("image", path).put("width", w).put("height", h).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private void postError(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    private static int luminance(int c) {
        return (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
    }

    private static int mix(int a, int b, float t) {
        return (int) (a + (b - a) * t);
    }

    private static int clamp(double v) {
        return (int) Math.min(255, v);
    }
}
