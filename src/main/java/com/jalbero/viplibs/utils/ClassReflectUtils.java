/*
 * Checks whether a class with a given fully qualified name can be loaded: getClassObject returns
 * the Class or null, and isExist is true exactly when it is not null.
 */
package com.jalbero.viplibs.utils;

public class ClassReflectUtils {

    /**
     * 判断class是否存在
     *
     * @param clazzName class的路径名称
     * @return true为存在，false为不存在
     */
    public static boolean isExist(String clazzName) {
        Object object = getClassObject(clazzName);
        return object != null;
    }

    /**
     * 获取class对象
     */
    public static Object getClassObject(String clazzName) {
        Class clazz;
        try {
            // Only ClassNotFoundException is caught; other errors from loading or static
            // initialisation reach the caller.
            clazz = Class.forName(clazzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }
        return clazz;
    }

}
