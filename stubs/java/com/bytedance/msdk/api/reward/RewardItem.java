// Stand-in for GroMore's RewardItem: the reward handed out after a reward video.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    String getRewardName();

    float getAmount();

    Map<String, Object> getCustomData();
}
