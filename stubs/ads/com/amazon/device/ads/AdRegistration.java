// Stand-in for the Amazon Mobile Ads SDK's registration, which is not served: it registers
// nothing with any ad service.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void registerApp(Context context) {
    }
}
