package com.sollelin.second_chance.profile;

/**
 * One winner testimonial: its text, the winner's name and the path of the winner's picture
 * (relative to the API root).
 */
public class SecondChanceWinnerCollection {

    private int id;
    private String content;
    private String profile_url;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
