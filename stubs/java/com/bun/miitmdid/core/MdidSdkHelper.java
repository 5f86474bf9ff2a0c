// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core). The real one asks the
// phone maker's id service; this device has none, so it answers "not supported" with empty ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returned by InitSdk when the device has no id service. */
    public static final int DEVICE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            public String getOAID() {
                return "";
            }

            public String getVAID() {
                return "";
            }

            public String getAAID() {
                return "";
            }
        });
        return DEVICE_NOT_SUPPORTED;
    }
}
