/*
 * Pairs an Event with a NetworkCall, passing cancel, enqueue, execute and request straight to the
 * wrapped call. Ordering, equality and hashing come only from the event's id, so two instances
 * holding different calls but the same event id are equal and sort together.
 */
package tv.melsadex.teadsevent.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;

/**
 * TrackedCall to associate Event with a Call.
 */
public class TrackedCall implements Comparable, NetworkCall {
    private NetworkCall call;
    private Event event;

    /**
     * Unique constructor.
     *
     * @param event The event for this TrackedCall
     * @param call  The Call for this TrackedCall
     */
    public TrackedCall(@NonNull Event event, NetworkCall call) {
        this.event = event;
        this.call = call;
    }

    /**
     * Compares the ids explicitly instead of subtracting them; ids 3 and 7 give -1, equal ids give
     * 0.
     */
    public int compareById(@NonNull Event event) {
        return this.event.getId() < event.getId() ? -1
                : this.event.getId() == event.getId() ? 0 : 1;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public void cancel() {
        // Forwards to the overload below without a client.
        cancel(null);
    }

    @Override
    public void cancel(@Nullable NetworkClient client) {
        call.cancel(client);
    }

    @Override
    public int compareTo(@NonNull Object event) {
        // The argument must be a TrackedCall. Any other type throws ClassCastException.
        return compareById(((TrackedCall) event).getEvent());
    }

    @Override
    public void enqueue(final NetworkCallback callback) {
        call.enqueue(callback);
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof TrackedCall) {
            TrackedCall trackedCall = (TrackedCall) object;
            // Only the other side's event is null-checked; this instance's event is expected to be
            // non-null from construction.
            if (trackedCall.getEvent() != null && this.event.getId()
                    == trackedCall.getEvent().getId()) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Folds the id's high 32 bits into its low 32 with XOR, so id 5 hashes to 5. Like equals,
        // it depends only on the id.
        long id = this.event.getId();
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public NetworkResponse execute() throws IOException {
        return call.execute();
    }

    @Override
    public NetworkRequest request() {
        return call.request();
    }
}
