// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a size is its width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /**
     * Keeps only the width, while the SDK also works out a banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    @Override
    public String toString() {
        return width + "dp wide";
    }
}
