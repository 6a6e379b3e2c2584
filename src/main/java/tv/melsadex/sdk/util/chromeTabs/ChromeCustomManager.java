/*
 * Opens urls in a browser custom tab by building the view intent by hand with the custom tabs
 * extras. bind picks the first package offering the custom tabs service and binds to it. That
 * package name is what openUrl targets, so openUrl returns false until bind has found one. The
 * ServiceConnection only flips the connected flag read by isConnected, and unbind releases the
 * binding and resets both flags. The configured transition chooses the animations used both to
 * start the tab and as its exit bundle.
 */
package tv.melsadex.sdk.util.chromeTabs;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * Opens click-through urls in a browser custom tab. It keeps a connection to the browser's custom
 * tabs service while bound, so the tab opens fast.
 */
public class ChromeCustomManager {

    /**
     * Browsers declare this action for their custom tabs service; it serves both to find them and
     * to bind.
     */
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String EXTRA_EXIT_ANIMATION_BUNDLE = "android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE";

    /**
     * The application context is kept, so no activity is held; it is also why openUrl adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final int activityTransition;
    private final int toolbarColor;
    /**
     * Set by bind from the first matching service; it stays null when none is found, and openUrl
     * then refuses.
     */
    @Nullable
    private String browserPackage;
    /**
     * connected follows the service callbacks, while bound records whether bindService succeeded,
     * which unbind checks before calling unbindService.
     */
    private boolean connected;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
        }
    };

    public ChromeCustomManager(Context context, int activityTransition, int toolbarColor) {
        this.context = context.getApplicationContext();
        this.activityTransition = activityTransition;
        this.toolbarColor = toolbarColor;
    }

    /**
     * Binds to the custom tabs service of the first browser that offers one.
     */
    public void bind() {
        // Stops the same connection from being bound twice.
        if (bound) {
            return;
        }
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        // Only the first result is used, so the order the package manager returns decides the
        // browser.
        browserPackage = services.get(0).serviceInfo.packageName;
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        intent.setPackage(browserPackage);
        try {
            // bindService returns false when the service can't be bound; bound then stays false
            // and unbind skips unbindService.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            ConsoleLog.w("ChromeCustomManager", "Unable to bind custom tabs service: " + e.getMessage());
            bound = false;
        }
    }

    public void unbind() {
        if (bound) {
            context.unbindService(connection);
        }
        // Both flags are cleared even when not bound; onServiceDisconnected isn't called for an
        // explicit unbind, so connected is reset here.
        bound = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens the url in a custom tab.
     *
     * @return false when no browser could open it.
     */
    public boolean openUrl(String url) {
        // Bundle.putBinder exists from API 18, the level checked here.
        if (browserPackage == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(browserPackage);
        Bundle session = new Bundle();
        // The session extra marks the intent as a custom tab request; a null binder means no
        // session.
        session.putBinder(EXTRA_SESSION, null);
        intent.putExtras(session);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        // The browser uses this bundle when the tab closes; a second ActivityOptions is built for
        // the start itself.
        intent.putExtra(EXTRA_EXIT_ANIMATION_BUNDLE, makeAnimation().toBundle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent, makeAnimation().toBundle());
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private ActivityOptions makeAnimation() {
        int enter;
        int leave;
        // Only SLIDE_HORIZONTAL selects slide animations; every other value falls back to fades.
        switch (activityTransition) {
            case MelsadexConfiguration.ActivityTransition.SLIDE_HORIZONTAL:
                enter = android.R.anim.slide_in_left;
                leave = android.R.anim.slide_out_right;
                break;
            default:
                enter = android.R.anim.fade_in;
                leave = android.R.anim.fade_out;
                break;
        }
        return ActivityOptions.makeCustomAnimation(context, enter, leave);
    }
}
