// Stand-in for the Baidu AI wrapper's result listener (com.libray.bdai.OnResultListener).
// Java, because its Kotlin callers override it with differing nullability.
package com.libray.bdai;

public interface OnResultListener {
    /**
     * @param image    path of the result image file
     * @param response the service's answer as JSON
     */
    void onSucceed(String image, String response);

    void onError(int code, String msg);
}
