// Stand-in for GroMore's GMMediationAdSdk. No GroMore mediation config is ever loaded here,
// so callers take their "config not loaded" path.
package com.bytedance.msdk.api.v2;

public class GMMediationAdSdk {
    public static boolean configLoadSuccess() {
        return false;
    }
}
