/*
 * Shared helpers for ad-manager custom events: checking the context, reading the Verve extras from
 * a bundle, giving a default category, and resolving the partner keyword with a fallback.
 */
package com.garrotor.advert.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.garrotor.advert.AdLog;
import com.garrotor.advert.Category;
import com.garrotor.advert.R;
import com.garrotor.advert.internal.AdUtils;

@Keep
class VerveDFPCustomEvent {

    /**
     * An application or service context throws IllegalArgumentException here, before any ad view
     * is built.
     */
    protected void validateActivity(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("The PublisherAdView must use the context of the Activity!");
        }
    }

    protected DFPExtras getAndValidateExtras(Context context, String tag, boolean parameterAvailable, Bundle bundle) {
        DFPExtras extras = null;
        if (bundle != null) {
            // The class loader is set so that the parcelable stored in the bundle can be rebuilt
            // as DFPExtras.
            bundle.setClassLoader(DFPExtras.class.getClassLoader());
            extras = bundle.getParcelable("Verve Ad Network");
        }

        // A missing bundle or a missing key both produce empty extras. The info log appears only
        // when the caller has no other parameter to go on.
        if (extras == null) {
            if (!parameterAvailable) {
                AdLog.logInfo(context.getString(R.string.info_mediation_extrasVerveMissing, tag));
            }
            extras = new DFPExtras();
        }
        // This also changes extras that came from the bundle.
        if (extras.getCategory() == null) {
            extras.setCategory(Category.NEWS_AND_INFORMATION);
            AdLog.logInfo(context.getString(R.string.info_mediation_categoryNotSet, tag));
        }
        return extras;
    }

    /**
     * A non-empty keyword is returned unchanged. An empty one is replaced by the default, and an
     * empty default becomes null, so callers only have to test for null.
     */
    protected String getAndValidatePartnerKeyword(Context context, String tag, String partnerKeyword, DFPExtras extras) {
        if (TextUtils.isEmpty(partnerKeyword)) {
            AdLog.logInfo(context.getString(R.string.info_dfp_partnerKeywordEmpty, tag));
            partnerKeyword = AdUtils.getDefaultPartnerKeyword(context, tag, extras);
            if (TextUtils.isEmpty(partnerKeyword)) {
                partnerKeyword = null;
            }
        }
        return partnerKeyword;
    }
}
