package com.garrotor.advert.data;

/**
 * Marks a writer that holds the user's targeting data.
 */
interface TargetingData {
}
