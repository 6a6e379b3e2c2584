// Stand-in for the Facebook SDK (sign-in), which cannot be had here: only the members this project calls.
package com.facebook;

import android.content.Intent;

/**
 * Receives the results of Facebook screens. None is ever opened here, so no result is ever one
 * of Facebook's.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
