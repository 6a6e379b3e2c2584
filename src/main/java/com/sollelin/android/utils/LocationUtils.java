package com.sollelin.android.utils;

import android.location.Location;

public class LocationUtils {

	
    /**
     * A fix that is more than two minutes older than the new fix should be
     * replaced. All the calculations here are in milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * An accuracy of greater than 1000 meters can be wildly inaccurate.
     */
    private static final double ACCURACY_THRESHOLD = 1000.0;
    
    /**
     * isLocationGood
     *
     * @param : a Location object.
     * 
     * @return true if the current fix has an accuracy of less than 1km and is
     *         no more than 120 seconds old. False otherwise.
     */
    public static boolean isLocationGood(Location bestLocation){
    	
        // A fix is good only if its accuracy is known and under 1000 m and it is less than two
        // minutes old. A fix with accuracy 50 m is good at 90 s old but not at 150 s.
        return (bestLocation != null
                && bestLocation.hasAccuracy()
                && bestLocation.getAccuracy() < ACCURACY_THRESHOLD && TWO_MINUTES > System
                        .currentTimeMillis() - bestLocation.getTime());
    }

    /**
     * Determines whether one Location reading is better than the current
     * Location fix
     * 
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to
     *            compare the new one
     */
    public static boolean isBetterLocation(
            Location location, Location currentBestLocation){
    	
        // location itself must be non-null; only currentBestLocation may be null.
        if (null == currentBestLocation) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location,
        // use the
        // new location because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must
            // be worse
        }
        else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more accurate
        final int accuracyDelta =
                (int) (location.getAccuracy() - currentBestLocation
                        .getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider =
                isSameProvider(
                        location.getProvider(),
                        currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        final boolean isBetter;
        // Order matters. A more accurate fix wins even if up to two minutes older, and a newer fix
        // that is no less accurate wins. A newer fix up to 200 m worse wins only from the same
        // provider: 150 m worse from gps against gps wins, but network against gps does not.
        if (isMoreAccurate) {
            isBetter = true;
        }
        else if (isNewer && !isLessAccurate) {
            isBetter = true;
        }
        else if (isNewer && !isSignificantlyLessAccurate
                && isFromSameProvider) {
            isBetter = true;
        }
        else {
            isBetter = false;
        }
        
        return isBetter;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2){
        
    	// Two null providers count as the same provider.
    	if (provider1 == null) {
            return provider2 == null;
        }
        
        return provider1.equals(provider2);
    }
}
