package com.garrotor.advert;

/**
 * A successful load result outside a loader's own types.
 */
public interface AdLoadSuccess extends AdLoader2.AdLoadSuccess {
}
