package com.sollelin.premium_content;

import java.util.List;

/**
 * Gson model of the premium listing (premium/listing/): "shows" are the videos, "channels" the
 * categories they can be filtered by. The category call (premium/content/) answers with a plain
 * array of shows.
 */
public class PcVideoModel {

    private List<ShowsBean> shows;
    private List<ChannelsBean> channels;

    public List<ShowsBean> getShows() {
        return shows;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public static class ShowsBean {
        private int id;
        private String thumbnail;
        private String video_url;

        public int getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getVideo_url() {
            return video_url;
        }
    }

    public static class ChannelsBean {
        private String name;
        private String thumbnail_image;

        public String getName() {
            return name;
        }

        public String getThumbnail_image() {
            return thumbnail_image;
        }
    }
}
