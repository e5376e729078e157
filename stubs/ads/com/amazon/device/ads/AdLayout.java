// Stand-in for the Amazon Mobile Ads SDK's banner view, which is not served: an empty view that
// holds the banner's place in the layouts and loads no ad.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdTargetingOptions options) {
    }
}
