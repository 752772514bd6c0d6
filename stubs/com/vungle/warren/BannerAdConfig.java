// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
}
