// Stand-in for GroMore's GMPreloadRequestInfo: a reward-video slot and the ad ids to preload.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.List;

public class GMPreloadRequestInfo {
    public GMPreloadRequestInfo(GMAdSlotRewardVideo adSlot, List<String> adIds) {
    }
}
