/*
 * Holds one tracked URL together with its send-scheduling dates, a failure count, a storage id and
 * a flag read through isSQLBypassed. The no-argument constructor fills every field with a default,
 * and the URL constructor chains to it. Equality and hashing cover id, the four dates, the URL and
 * the failure count, but not the flag.
 */
package tv.melsadex.teadsevent.model;

import java.util.Date;

import tv.melsadex.teadsevent.util.EventConfig;

/**
 * Object to track internal events.
 */
public class Event {


    /**
     * Starts at -1 until setId assigns a real value; TrackedCall orders and compares calls by this
     * id alone.
     */
    private long id;

    private Date creationDate;

    private Date lastSending;

    private Date nextSending;

    private Date maxSending;

    private int failureCount;

    private String url;

    private boolean bypassSql;

    public Event() {
        this.id = -1;
        this.creationDate = new Date();
        // Both dates start at the epoch rather than null, so the getters, equals and hashCode see
        // non-null dates from the start.
        this.lastSending = new Date(0);
        this.nextSending = new Date(0);
        // The deadline is the creation time plus EventConfig.cacheDuration; with its three-day
        // value of 259,200,000 ms, an event created at time t gets t + 259,200,000.
        this.maxSending = new Date(creationDate.getTime() + EventConfig.cacheDuration);
        this.failureCount = 0;
        this.bypassSql = false;
    }

    public Event(String url) {
        // this() runs first, so all defaults are set before the URL is stored.
        this();
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Event event = (Event) o;

        // bypassSql is not compared, so two events that differ only in that flag are equal, and
        // hashCode leaves it out as well to match.
        if (failureCount != event.failureCount) {
            return false;
        }
        if (id != event.id) {
            return false;
        }
        if (creationDate != null ? !creationDate.equals(event.creationDate)
                : event.creationDate != null) {
            return false;
        }
        if (lastSending != null ? !lastSending.equals(event.lastSending)
                : event.lastSending != null) {
            return false;
        }
        if (nextSending != null ? !nextSending.equals(event.nextSending)
                : event.nextSending != null) {
            return false;
        }
        if (maxSending != null ? !maxSending.equals(event.maxSending)
                : event.maxSending != null) {
            return false;
        }
        // A null URL matches only another null URL.
        return !(url != null ? !url.equals(event.url) : event.url != null);

    }

    public Date getCreationDate() {
        return creationDate;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public long getId() {
        return id;
    }

    public Date getLastSending() {
        return lastSending;
    }

    public Date getMaxSending() {
        return maxSending;
    }

    public Date getNextSending() {
        return nextSending;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = creationDate != null ? creationDate.hashCode() : 0;
        result = 31 * result + (lastSending != null ? lastSending.hashCode() : 0);
        result = 31 * result + (nextSending != null ? nextSending.hashCode() : 0);
        result = 31 * result + (maxSending != null ? maxSending.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + failureCount;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for the default id
        // -1 both halves are all ones, so this term adds 0.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isSQLBypassed() {
        return bypassSql;
    }

    public void setByPassSQL(boolean byPassSQL) {
        this.bypassSql = byPassSQL;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastSending(Date lastSending) {
        this.lastSending = lastSending;
    }

    public void setMaxSending(Date maxSending) {
        this.maxSending = maxSending;
    }

    public void setNextSending(Date nextSending) {
        this.nextSending = nextSending;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the field names lack, and bypassSql is left out.
        return "Event{"
                + "mCreationDate=" + creationDate
                + ", mLastSending=" + lastSending
                + ", mNextSending=" + nextSending
                + ", mMaxSending=" + maxSending
                + ", mUrl='" + url + '\''
                + ", mFailureCount=" + failureCount
                + ", mId=" + id
                + '}';
    }
}
