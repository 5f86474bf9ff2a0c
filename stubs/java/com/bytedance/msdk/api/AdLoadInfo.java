// Stand-in for GroMore's AdLoadInfo: one network's load attempt; callers only print it.
package com.bytedance.msdk.api;

public class AdLoadInfo {
}
