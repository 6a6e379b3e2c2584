/*
 * Maps MRAID resize and orientation property keys to their exact JSON field names, so toString
 * gives the key to use when reading or writing those objects.
 */
package com.elmelia.ads.lw.mraid;

class MraidEnums {
    enum ResizeProperty {
        WIDTH("width"),
        HEIGHT("height"),
        OFFSET_X("offsetX"),
        OFFSET_Y("offsetY"),
        CUSTOM_CLOSE_POSITION("customClosePosition");

        /**
         * Holds the key spelled as in the MRAID JSON; for example, OFFSET_X prints as offsetX.
         */
        String jsonName;

        ResizeProperty(final String jsonName) {
            this.jsonName = jsonName;
        }

        @Override
        public String toString() {
            return jsonName;
        }
    }

    enum OrientationProperty {
        ALLOW_ORIENTATION_CHANGE("allowOrientationChange"),
        FORCE_ORIENTATION("forceOrientation");

        String jsonName;

        OrientationProperty(final String jsonName) {
            this.jsonName = jsonName;
        }

        @Override
        public String toString() {
            return jsonName;
        }
    }
}
