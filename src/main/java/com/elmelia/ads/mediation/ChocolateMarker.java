/*
 * Declares an empty package-private interface with no members to implement.
 */
package com.elmelia.ads.mediation;

interface ChocolateMarker {
}
