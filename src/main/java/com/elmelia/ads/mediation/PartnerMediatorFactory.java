/*
 * Turns a partner from the server into a Mediator adapter. The CHOCOLATE name always gets
 * ElmeliaMediator directly. Any other partner gets a class chosen by its label, or by a
 * name-to-class table when it has no label, which is then built through a (Partner, Context)
 * constructor found by reflection. Constructors are cached per label, including failed lookups, so
 * each label is resolved at most once per process.
 */
package com.elmelia.ads.mediation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds adapters in com.elmelia.ads.mediation by reflection, so a partner whose adapter class is absent
 * gets null instead of failing.
 */
class PartnerMediatorFactory {

    /**
     * Keys are lowercase and matched exactly against the partner name, so a differently cased name
     * finds no class. Two keys point at GoogleMediator.
     */
    private static Map<String, String> partnerClassNames = new HashMap<>(20);
    static {
        partnerClassNames.put("baidu", "BaiduMediator");
        partnerClassNames.put("mopub", "MoPubMediator");
        partnerClassNames.put("inmobi", "InMobiMediator");
        partnerClassNames.put("vungle", "VungleMediator");
        partnerClassNames.put("google", "GoogleMediator");
        partnerClassNames.put("googleadmob", "GoogleMediator");
        partnerClassNames.put("facebook", "FacebookMediator");
        partnerClassNames.put("adcolony", "AdColonyMediator");
        partnerClassNames.put("yahoo", "YahooMediator");
        partnerClassNames.put("applovin", "AppLovinMediator");
        partnerClassNames.put("chartboost", "ChartboostMediator");
        partnerClassNames.put("unity", "UnityAdsMediator");
        partnerClassNames.put("tapjoy", "TapjoyMediator");
    }

    /**
     * Keyed by label. An entry whose constructor is null is cached too, so a missing class is not
     * searched for again.
     */
    private static Map<String, Map.Entry<String, Constructor<?>>> constructorCache = new HashMap<>(20);

    /**
     * An empty partner name returns null without any lookup. Any Throwable from lookup or
     * construction is logged and also yields null.
     */
    static Mediator createMediator(Partner partner, Context context) {
        Mediator mediator = null;
        String name = partner.getPartnerName();
        if (!TextUtils.isEmpty(name)) {
            try {
                if (name.equalsIgnoreCase(LVDOConstants.PARTNER.CHOCOLATE.toString())) {
                    mediator = new ElmeliaMediator(partner, context);
                } else {
                    if (TextUtils.isEmpty(partner.getLabel())) {
                        // A name missing from the table gives the label "null", because null is
                        // concatenated into a string. Class loading then fails, and a null
                        // constructor is cached under "null".
                        partner.setLabel(""+partnerClassNames.get(partner.getPartnerName()));
                    }

                    Map.Entry<String, Constructor<?>> entry = constructorCache.get(partner.getLabel());
                    if (entry == null) {
                        Constructor<?> constructor = findConstructor(partner.getLabel());
                        entry = createEntry(partner.getLabel(), constructor);
                        constructorCache.put(entry.getKey(), entry);
                    }

                    // A cached null constructor produces a null mediator, not an exception.
                    mediator = (Mediator) (entry.getValue() != null ? entry.getValue().newInstance(partner, context) : null);
                }
            } catch (Throwable e) {
                ElmeliaLogger.w("MediationPartnerFactoryUtil", "getMediationPartner() failed to instantiate mediator.  Partner name: " + name + " error: " + e);
            }

            if (mediator != null) {
                ElmeliaLogger.w("MediationPartnerFactoryUtil", "Mediator Name : " + partner.getLabel() + " " + MediatorNames.getPartnerName(mediator));
            }
        }

        return mediator;
    }

    @SuppressLint("LongLogTag")
    private static Constructor<?> findConstructor(String className) {
        Constructor<?> constructor = null;
        try {
            ElmeliaLogger.v("MediationPartnerFactoryUtil", "partnerMediationClassName in get constructor.." + className);

            if (!TextUtils.isEmpty(className)) {
                Class<?> cls = Class.forName("com.elmelia.ads.mediation." + className);
                Constructor<?> declaredConstructor = cls.getDeclaredConstructor(new Class[]{Partner.class, Context.class});
                declaredConstructor.setAccessible(true);
                constructor = declaredConstructor;
            }
        } catch (Exception e) {
            ElmeliaLogger.e("MediationPartnerFactoryUtil", "Exception : " + className + " not found : " + e);
        }

        return constructor;
    }

    /**
     * The entry is fixed: setValue returns null and leaves the stored constructor unchanged.
     */
    private static Map.Entry<String, Constructor<?>> createEntry(final String name, final Constructor<?> constructor) {
        return new Map.Entry<String, Constructor<?>>() {
            @Override
            public String getKey() {
                return key();
            }

            @Override
            public Constructor<?> getValue() {
                return value();
            }

            @Override
            public Constructor<?> setValue(Constructor<?> constructor) {
                return replaceValue(constructor);
            }

            public String key() {
                return name;
            }

            public Constructor<?> value() {
                return constructor;
            }

            public Constructor<?> replaceValue(Constructor<?> _constructor) {
                return null;
            }
        };
    }
}
