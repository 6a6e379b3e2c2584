/*
 * Turns a latitude and longitude into one address string on a background thread and reports it
 * through GeocodeCallback on the main thread. The task holds the context, callback and initializer
 * only by weak references; if any is cleared, the lookup or the delivery is skipped. The address
 * lines of the first result are joined with ", ".
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

class ReverseGeocoder {

	static void reverseGeocode(Context context, double latitude, double longitude, GeocodeCallback callback, AdSdkInitializer listener) {
		// Without a Geocoder backend nothing starts and the callback is never called.
		if (Geocoder.isPresent()) {
			try {
				new GeocodeTask(context, latitude, longitude, callback, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Throwable e) {
				// A failure to start the task reports failure right away, on the caller's thread.
				callback.onGeocoded(false, null);
			}
		}
	}

	private static class GeocodeTask extends AsyncTask<Void, Void, String> {
		private final WeakReference<Context> contextRef;
		private final double latitude;
		private final double longitude;
		private final WeakReference<GeocodeCallback> callbackRef;
		private final WeakReference<AdSdkInitializer> listenerRef;

		GeocodeTask(Context context, double latitude, double longitude, GeocodeCallback callback, AdSdkInitializer listener) {
			contextRef = new WeakReference<>(context);
			this.latitude = latitude;
			this.longitude = longitude;
			callbackRef = new WeakReference<>(callback);
			listenerRef = new WeakReference<>(listener);
		}

		protected String geocode(Void... voids) {
			Context context = contextRef.get();
			AdSdkInitializer listener = listenerRef.get();

			try {
				// The initializer is only checked for presence; if it has been collected, the
				// lookup is skipped and null is returned.
				if (context != null && listener != null) {
					Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						// getMaxAddressLineIndex is -1 when the address has no lines, so the loop
						// is skipped and "" is returned.
						int lines = addresses.get(0).getMaxAddressLineIndex();
						StringBuilder addressBuilder = null;

						for (int i = 0; i <= lines; ++i) {
							if (addressBuilder == null) {
								// Lines "A" and "B" give "A, B".
								addressBuilder = new StringBuilder(addresses.get(0).getAddressLine(i));
							} else {
								addressBuilder.append(", ").append(addresses.get(0).getAddressLine(i));
							}
						}

						return addressBuilder != null ? addressBuilder.toString() : "";
					}
				}
			} catch (Exception ignore) {
				// Ignored
			}
			return null;
		}

		protected void deliverResult(String address) {
			super.onPostExecute(address);
			GeocodeCallback callback = callbackRef.get();
			AdSdkInitializer listener = listenerRef.get();
			// Both references must still be alive; otherwise the result is dropped without a
			// callback.
			if (callback != null && listener != null) {
				// Both null (lookup skipped or failed) and "" are reported as failure.
				if (!TextUtils.isEmpty(address)) {
					callback.onGeocoded(true, address);
				} else {
					callback.onGeocoded(false, address);
				}
			}

		}

		@Override
		protected String doInBackground(Void... voids) {
			// Runs on the AsyncTask worker thread; onPostExecute then delivers the result on the
			// main thread.
			return geocode(voids);
		}

		@Override
		protected void onPostExecute(String s) {
			deliverResult(s);
		}
	}

	interface GeocodeCallback {
		void onGeocoded(boolean isSuccess, String address);
	}
}
