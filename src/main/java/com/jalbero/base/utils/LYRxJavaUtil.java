package com.jalbero.base.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs work on an IO thread and hands the result, or the error, to the main thread.
 */
public class LYRxJavaUtil {

    public interface OnRxAndroidListener<T> {
        /** Runs on a worker thread. */
        T doInBackground() throws Throwable;

        /** Runs on the main thread with the result of doInBackground (may be null). */
        void onFinish(T result);

        /** Runs on the main thread with what doInBackground threw. */
        void onError(Throwable e);
    }

    public static <T> void run(final OnRxAndroidListener<T> listener) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    result = listener.doInBackground();
                } catch (Throwable e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        listener.onFinish(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onError(e);
                    }
                });
    }
}
