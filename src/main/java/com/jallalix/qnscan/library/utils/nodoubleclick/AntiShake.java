/*
 * Lets repeated calls share one OneClick per string key, held in a static LimitQueue created with
 * capacity 20, so later checks on a key return that same OneClick's check result.
 */
package com.jallalix.qnscan.library.utils.nodoubleclick;

/**
 * 如何防止重复点击？
 */
public class AntiShake {

    /**
     * Static, so every caller across the app shares this one queue.
     */
    private static LimitQueue<OneClick> queue = new LimitQueue<>(20); // 设置最大容量为20

    /**
     * 判断是否可以执行下一步操作
     *
     * @param object 为空判断调用方法
     * @return 是否可以执行下一步操作
     */
    public static boolean check(Object object) {
        String methodName;
        //若对象为空，则使用调用方的方法名
        methodName = null == object
                ? Thread.currentThread().getStackTrace()[2].getMethodName()
                : object.toString();

        // Linear scan; the first OneClick whose method name equals the key decides the result.
        for (OneClick bean : queue.getArrayList()) {
            if (bean.getMethodName().equals(methodName)) {
                return bean.check();//已经点击过
            }
        }

        // A new key is queued before its first check.
        OneClick newClickBean = new OneClick(methodName);
        queue.offer(newClickBean);
        return newClickBean.check();
    }
}
