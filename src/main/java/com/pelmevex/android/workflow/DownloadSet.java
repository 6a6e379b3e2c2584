package com.pelmevex.android.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The assets of one ad. Once each has been fetched, or as soon as one fails, the listener hears
 * the outcome, once.
 */
public class DownloadSet implements Iterable<DownloadItem> {

    private final List<DownloadItem> items = new ArrayList<>();
    private final Listener listener;
    private int done;
    private boolean failed;
    private boolean reported;

    public DownloadSet(Listener listener) {
        this.listener = listener;
    }

    public void add(DownloadItem item) {
        items.add(item);
    }

    @Override
    public Iterator<DownloadItem> iterator() {
        return new ArrayList<>(items).iterator();
    }

    public synchronized boolean failed() {
        return failed;
    }

    /**
     * @param result 0 when the file was fetched (or already cached), -1 on failure.
     */
    public void fetchDone(String url, String file, int result) {
        boolean report;
        boolean success;
        synchronized (this) {
            if (result != 0) {
                failed = true;
            } else {
                done++;
            }
            success = !failed;
            report = !reported && (failed || done == items.size());
            if (report) {
                reported = true;
            }
        }
        if (report) {
            listener.onDownloadSetDone(this, success);
        }
    }

    /**
     * Told once, when the whole set is fetched or when one of its items failed.
     */
    public interface Listener {
        void onDownloadSetDone(DownloadSet set, boolean success);
    }
}
