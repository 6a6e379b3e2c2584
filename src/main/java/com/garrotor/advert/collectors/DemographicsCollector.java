/*
 * Copies user demographics obtained from the SDK into a DemographicsInfo, setting one field per
 * enabled config flag. If the fetch fails or the user is not reported as over 12, the payload goes
 * back with none of these fields set. Fetch errors are swallowed and treated as missing data. All
 * instances share one static lock that guards collection.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pair;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.config.DemographicsConfig;
import com.garrotor.advert.config.DemographicsData;
import com.garrotor.advert.demographics.Demographics;

import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

class DemographicsCollector extends BaseCollector<DemographicsConfig> {
    private static final ReentrantLock demographicsLock = new ReentrantLock();

    DemographicsCollector() {
    }

    DemographicsCollector(Context context, long delay, DemographicsConfig configuration) {
        super(context, delay, configuration);
    }

    @Override
    protected String getCollectorName() {
        return "demographics";
    }

    @Override
    public int getTypeId() {
        return 2005;
    }

    @Override
    protected Payload collect() {
        final DemographicsInfo info = new DemographicsInfo(timestamp);

        final Demographics demographics = fetchDemographics();
        // Returning the bare payload here means no demographic field is filled unless isOver12 is
        // true.
        if (demographics == null || !demographics.isOver12()) {
            return info;
        }

        if (config.isAge()) {
            // -1 marks an unset age and is reported as "Unknown", not "-1". Income below follows
            // the same rule.
            if(demographics.getAge() != -1) {
                info.age = String.valueOf(demographics.getAge());
            } else {
                info.age = "Unknown";
            }
        }

        if (config.isAgeRange()) {
            // Ranges and the other enum-like values are reported by their toString text.
            info.ageRange = demographics.getAgeRange().toString();
        }

        if (config.isGender()) {
            info.gender = demographics.getGender().toString();
        }

        if (config.isIncome()) {
            if(demographics.getIncome() != -1) {
                info.income = String.valueOf(demographics.getIncome());
            } else {
                info.income = "Unknown";
            }
        }

        if (config.isIncomeRange()) {
            info.incomeRange = demographics.getIncomeRange().toString();
        }

        if (config.isEducation()) {
            info.education = demographics.getEducation().toString();
        }

        if (config.isEthnicity()) {
            info.ethnicity = demographics.getEthnicity().toString();
        }

        if (config.isMaritalStatus()) {
            info.maritalStatus = demographics.getMaritalStatus().toString();
        }

        // Each extras pair becomes one DemographicEntry, in the collection's iteration order. A
        // null extras collection adds nothing.
        if (config.isOther() && demographics.getExtras() != null) {
            final java.util.Collection<Pair<String, String>> allExtras = demographics.getExtras();
            for (Pair<String, String> pair : allExtras) {
                info.extras.add(new DemographicEntry(pair.first, pair.second));
            }
        }

        return info;
    }

    @Nullable
    @VisibleForTesting
    Demographics fetchDemographics() {
        try {
            return VerveAdSDK.instance().getUserDemographicsInternal(context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    Class getDataClass() {
        return DemographicsData.class;
    }

    @Override
    Class getRequestClass() {
        return DemographicsConfig.class;
    }

    @Override
    String getKey() {
        return "uierqyuf908";
    }

    @Override
    protected ReentrantLock getLock() {
        return demographicsLock;
    }
}
