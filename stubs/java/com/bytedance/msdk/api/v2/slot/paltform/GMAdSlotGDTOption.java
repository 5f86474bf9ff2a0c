// Stand-in for GroMore's GMAdSlotGDTOption (GDT options of a slot; callers only build the default).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {
    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
