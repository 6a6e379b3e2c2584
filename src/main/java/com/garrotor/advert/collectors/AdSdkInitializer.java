package com.garrotor.advert.collectors;

/**
 * The party a reverse geocoding is made for; its result is delivered only while that party is
 * still referenced.
 */
interface AdSdkInitializer {
}
