// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
}
