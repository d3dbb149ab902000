// Stand-in for the ad SDK's banner view, which no registry here serves: it fetches nothing and
// only shows that a banner was requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad banner (stand-in)");
    }

    /**
     * These lifecycle calls do nothing here, unlike the SDK's.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
