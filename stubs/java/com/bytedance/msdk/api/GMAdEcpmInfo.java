// Stand-in for GroMore's GMAdEcpmInfo: the network and price of the ad shown.
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    int getAdNetworkPlatformId();

    String getAdNetworkRitId();

    String getAdNetworkPlatformName();

    String getPreEcpm();
}
