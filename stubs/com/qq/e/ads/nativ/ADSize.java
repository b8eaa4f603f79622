// Stand-in for the GDT ad SDK's ADSize: the size is accepted and dropped, since the placeholder ad
// has a fixed size.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
