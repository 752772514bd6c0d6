// Stand-in for Cronet (org.chromium.net): written for this build, not the vendor's code; it loads and shows nothing.
package org.chromium.net;

public abstract class CronetEngine {
}
