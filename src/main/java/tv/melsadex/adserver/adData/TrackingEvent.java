/*
 * One named tracking event with its URL list; the list is created on first use, so getUrls never
 * returns null and callers can iterate it directly.
 */
package tv.melsadex.adserver.adData;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvent {
    private String name;
    private List<String> urls;
    private String type;

    public String getName(){ return name; }

    public void setName(String name){ this.name = name; }

    /**
     * Returns the internal list itself, so changes made through it alter this event.
     */
    public List<String> getUrls() {
        if (this.urls == null) {
            this.urls = new ArrayList<>();
        }
        return this.urls;
    }

    public void addUrl(String url) {
        if (this.urls == null) {
            this.urls = new ArrayList<>();
        }
        this.urls.add(url);
    }

    public void setType(String type) {
        this.type = type;
    }

}
