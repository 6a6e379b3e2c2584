package com.nordenor.android.sdk.type;

/**
 * Networks the SDK mediates. The name is the network name the ad server sends.
 */
public enum AdNetworkType {
	AD_MOB, APPLOVIN, APPNEXT, AVOCARROT, FACEBOOK, FLURRY, IN_LOCO_MEDIA, MO_PUB, PUBNATIVE_SDK,
	START_APP, YANDEX, MOBVISTA, MY_TARGET, SMAATO
}
