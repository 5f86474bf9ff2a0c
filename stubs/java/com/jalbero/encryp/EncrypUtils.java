// Stand-in for the maker's hidden key store com.jalbero.encryp.EncrypUtils (not in the source).
// It holds no key and decodes nothing: getKey hands back the system property "stub.sign.key"
// (empty unless set), the same setting the stand-in servers check the request sign with.
package com.jalbero.encryp;

import android.content.Context;

public class EncrypUtils {

    public static String getKey(Context context, String name) {
        return System.getProperty("stub.sign.key", "");
    }
}
