package com.garrotor.advert;

/**
 * A failed load result outside a loader's own types.
 */
public interface AdLoadFailure extends AdLoader2.AdLoadFailure {
}
