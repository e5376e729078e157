// Stand-in for the Amazon Mobile Ads SDK's targeting options, which is not served: it carries
// no options.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
