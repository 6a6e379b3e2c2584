package com.garrotor.advert.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.appnexus.opensdk.TargetingParameters;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.Category;
import com.garrotor.advert.R;
import com.garrotor.advert.internal.AdUtils;

/**
 * Shared checks of the AppNexus adapters: the extras from the targeting parameters and the
 * partner keyword.
 */
abstract class BaseMediatedAdapter {

    /**
     * The extras always carry a category, NEWS_AND_INFORMATION when none was given.
     */
    protected AppNexusExtras getAndValidateExtras(Context context, String tag, boolean parameterAvailable,
                                                  TargetingParameters parameters) {
        AppNexusExtras extras = new AppNexusExtras();
        if (parameters != null) {
            extras.addTargetingKeywords(parameters);
        } else if (!parameterAvailable) {
            AdLog.logInfo(context.getString(R.string.info_mediation_extrasVerveMissing, tag));
        }
        if (extras.getCategory() == null) {
            extras.setCategory(Category.NEWS_AND_INFORMATION);
            AdLog.logInfo(context.getString(R.string.info_mediation_categoryNotSet, tag));
        }
        return extras;
    }

    /**
     * The label of the mediating SDK, else the keyword in the extras, else the stored one; null
     * when there is none.
     */
    protected String getAndValidatePartnerKeyword(Context context, String tag, String label, AppNexusExtras extras) {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        String keyword = extras.getPartnerKeyword();
        if (TextUtils.isEmpty(keyword)) {
            keyword = AdUtils.getStoredPartnerKeyword(context);
        }
        return TextUtils.isEmpty(keyword) ? null : keyword;
    }
}
