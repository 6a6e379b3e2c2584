package com.garrotor.advert.data;

/**
 * Marks the writer of the admin store.
 */
interface AdminSettingsContract {
}
