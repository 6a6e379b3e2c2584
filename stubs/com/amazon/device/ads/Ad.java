// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

public interface Ad {
}
