// Stand-in for WindMill's AdInfo: the network and price of the ad shown.
package com.windmill.sdk.models;

public interface AdInfo {
    String geteCPM();

    String getNetworkName();

    String getPlacementId();

    String getNetworkPlacementId();

    int getNetworkId();
}
