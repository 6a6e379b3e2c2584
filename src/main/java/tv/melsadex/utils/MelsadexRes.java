package tv.melsadex.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package.
 */
public class MelsadexRes {

    /** @return the id of the resource, 0 when the app has none of that type and name. */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
