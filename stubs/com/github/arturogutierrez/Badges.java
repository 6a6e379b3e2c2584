// Stand-in for the launcher badge library (com.github.arturogutierrez), which cannot be had here: only the members this project calls.
package com.github.arturogutierrez;

import android.content.Context;

/**
 * Knows no launcher's badge interface, so every launcher counts as unsupported.
 */
public final class Badges {

    private Badges() {
    }

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("Badges are not supported by this launcher");
    }
}
