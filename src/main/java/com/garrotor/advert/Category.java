package com.garrotor.advert;

/**
 * Content category of the page an ad is shown on; the id is sent with the ad request.
 */
public enum Category {
    HOME_PAGE(1),
    NEWS_AND_INFORMATION(2),
    ARTS_AND_ENTERTAINMENT(3),
    AUTOMOTIVE_ELECTRIC_VEHICLE(4);

    private final int id;

    Category(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The category with this id, or null when there is none.
     */
    public static Category valueOf(int id) {
        for (Category category : values()) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }
}
