package com.jalbero.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** LYRxJavaUtil: work off the main thread, result and errors back on it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRunTest {

    private final AtomicReference<Thread> workThread = new AtomicReference<>();
    private final AtomicReference<Thread> callbackThread = new AtomicReference<>();
    private final AtomicReference<Object> finished = new AtomicReference<>();
    private final AtomicReference<Throwable> failed = new AtomicReference<>();

    private LYRxJavaUtil.OnRxAndroidListener<String> listener(final RuntimeException toThrow) {
        return new LYRxJavaUtil.OnRxAndroidListener<String>() {
            @Override public String doInBackground() {
                workThread.set(Thread.currentThread());
                if (toThrow != null) throw toThrow;
                return "done";
            }
            @Override public void onFinish(String result) {
                callbackThread.set(Thread.currentThread());
                finished.set(result);
            }
            @Override public void onError(Throwable e) {
                callbackThread.set(Thread.currentThread());
                failed.set(e);
            }
        };
    }

    private void awaitCallback() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (callbackThread.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void resultComesBackOnMainThread() throws Exception {
        LYRxJavaUtil.run(listener(null));
        awaitCallback();
        assertNotSame(Looper.getMainLooper().getThread(), workThread.get());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        assertEquals("done", finished.get());
        assertNull(failed.get());
    }

    @Test
    public void thrownErrorGoesToOnErrorOnMainThread() throws Exception {
        RuntimeException boom = new IllegalStateException("boom");
        LYRxJavaUtil.run(listener(boom));
        awaitCallback();
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        assertSame(boom, failed.get());
        assertNull(finished.get());
    }
}
