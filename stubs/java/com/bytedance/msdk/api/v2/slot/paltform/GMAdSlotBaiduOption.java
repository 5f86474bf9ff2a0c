// Stand-in for GroMore's GMAdSlotBaiduOption (Baidu options of a slot; callers only build the default).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
