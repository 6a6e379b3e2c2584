package com.garrotor.advert.mediation;

import com.garrotor.advert.AdRequest;
import com.garrotor.advert.Category;

/**
 * What the app hands a mediation adapter for its requests: the content category and, when the
 * mediating SDK gives none, the partner keyword.
 */
public class VerveExtras {
    private Category category;
    private String partnerKeyword;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getPartnerKeyword() {
        return partnerKeyword;
    }

    public void setPartnerKeyword(String partnerKeyword) {
        this.partnerKeyword = partnerKeyword;
    }

    /**
     * A mediated request in the category.
     */
    AdRequest createAdRequest() {
        AdRequest request = new AdRequest();
        if (category != null) {
            request.setCategory(category);
        }
        request.setMediated(true);
        return request;
    }
}
