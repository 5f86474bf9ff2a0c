// Stand-in for Kuaishou's KsVideoPlayConfig (play options; callers pass null).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
