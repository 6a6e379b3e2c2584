/*
 * Finds the ad's view among a list's current child views, and keeps looking on scrolls until it
 * appears. load reports a found slot at once with 1; otherwise it reports 0 and starts a watcher
 * on the list, and onScroll retries while a slot is requested and no view is held. The list serves
 * as touch view and size anchor for the bound ad.
 */
package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import tv.melsadex.sdk.adContent.views.AdapterAdContentView;
import tv.melsadex.sdk.adContainer.layout.touch.TouchController;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * In-read ad in a ListView or RecyclerView: the publisher's adapter holds an
 * AdapterAdContentView in one of its items. The slot is available once that item is laid out;
 * until then the list's scrolls are watched for it.
 */
public class ExpandableAdapterAdContainer extends AdContainer {

    private final ViewGroup listView;
    @Nullable
    private TouchController listWatcher;
    /**
     * True from load until a slot is found or the container is restored; it gates the search in
     * onScroll.
     */
    private boolean slotRequested;

    public ExpandableAdapterAdContainer(Context context, AdContainerCallbacks callbacks, ViewGroup listView, @NonNull MelsadexConfiguration configuration) {
        super(context, callbacks, configuration);
        this.listView = listView;
    }

    @Override
    public String getContainerName() {
        return "ExpandableAdapterAdContainer";
    }

    @Override
    public void load() {
        slotRequested = true;
        if (findSlot()) {
            return;
        }
        if (callbacks != null) {
            callbacks.onSlotAvailability(0);
        }
        // The watcher is made once; later loads only reattach this container to it.
        if (listWatcher == null) {
            listWatcher = new TouchController(listView, this);
        } else {
            listWatcher.attachListener(this);
        }
    }

    @Override
    public void onScroll() {
        if (slotRequested && adView == null) {
            findSlot();
        }
        // Runs after the search, so a view found on this scroll gets its visibility checked in the
        // same pass.
        super.onScroll();
    }

    @Override
    public void restore() {
        super.restore();
        slotRequested = false;
    }

    @Override
    public void clean() {
        if (listWatcher != null) {
            // Released first; super.clean then drops the ad view and the callbacks.
            listWatcher.detachListener();
            listWatcher = null;
        }
        super.clean();
    }

    @Override
    protected ViewGroup touchableView() {
        return listView;
    }

    @Nullable
    @Override
    protected View getAnchorView() {
        return listView;
    }

    /**
     * Looks among the list's laid out items for the ad item.
     */
    private boolean findSlot() {
        AdapterAdContentView found = find(listView);
        if (found == null) {
            return false;
        }
        adView = found;
        found.setContainerView(listView);
        // Cleared here so onScroll stops searching once the view is held.
        slotRequested = false;
        if (callbacks != null) {
            callbacks.onSlotAvailability(1);
        }
        if (adContent != null) {
            bindView();
        }
        return true;
    }

    @Nullable
    private static AdapterAdContentView find(ViewGroup group) {
        // Pre-order search: child 0 and everything inside it are checked before child 1, so the
        // first ad view in layout order wins; only views currently attached as children are seen.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdapterAdContentView) {
                return (AdapterAdContentView) child;
            }
            if (child instanceof ViewGroup) {
                AdapterAdContentView inner = find((ViewGroup) child);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
