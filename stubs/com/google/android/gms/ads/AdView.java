// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty view that logs
// each ad it is asked to load and serves none.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "stand-in: no ad served for unit " + adUnitId + ", banner " + adSize);
    }
}
