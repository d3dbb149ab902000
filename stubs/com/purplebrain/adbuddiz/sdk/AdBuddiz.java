// Stand-in for the ad SDK, which no registry here serves: it fetches nothing and only logs that an
// ad was shown.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdBuddiz {
    private static String publisherKey;

    public static void setLogLevel(AdBuddizLogLevel level) {
    }

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    /**
     * Caches nothing here, unlike the SDK, which prefetches ads.
     */
    public static void cacheAds(Activity activity) {
    }

    public static void showAd(Activity activity) {
        Log.i("AdBuddiz", "ad shown for " + publisherKey + " on " + activity.getClass().getSimpleName());
    }

    public static void onDestroy() {
    }
}
