// Stand-in for WindMill's WMRewardInfo: the transaction id of a granted reward.
package com.windmill.sdk.reward;

public interface WMRewardInfo {
    String getTrans_id();
}
