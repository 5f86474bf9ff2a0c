// Stand-in for PictureSelector 2.x's com.luck.picture.lib.thread.PictureThreadUtils: runs a task's
// doInBackground on a worker thread and hands its result or failure to the main thread.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

public final class PictureThreadUtils {

    public static <T> void executeByIo(final SimpleTask<T> task) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final T result = task.doInBackground();
                main.post(() -> task.onSuccess(result));
            } catch (final Throwable t) {
                main.post(() -> task.onFail(t));
            }
        }, "picture-io").start();
    }

    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
        }
    }
}
