package com.sollelin.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.utils.Prefs;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Base of the app's screens: a progress/alert helper, the sign-in state and the country list of the sign-up form.
 */
public class YLActivity extends FragmentActivity {

    /** Country names in display order; countryListId holds their ISO codes at the same positions. */
    public static List<String> countryList = new ArrayList<String>();
    public static List<String> countryListId = new ArrayList<String>();

    protected ActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new ActivityHelper(this);
        mHelper.onCreate();
        if (countryList.isEmpty()) {
            loadCountries();
        }
    }

    private static void loadCountries() {
        TreeMap<String, String> byName = new TreeMap<String, String>(Collator.getInstance(Locale.US));
        for (String code : Locale.getISOCountries()) {
            byName.put(new Locale("", code).getDisplayCountry(Locale.US), code);
        }
        countryList.addAll(byName.keySet());
        countryListId.addAll(byName.values());
        int home = countryListId.indexOf(Locale.getDefault().getCountry());
        if (home > 0) {
            countryList.add(0, countryList.remove(home));
            countryListId.add(0, countryListId.remove(home));
        }
    }

    /**
     * True while no user is signed in on this device.
     */
    public boolean isNotLogin() {
        String email = Prefs.getEmail(this);
        return email == null || email.length() == 0;
    }

    public void goMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Closes the screen with the given result code.
     */
    public void finish(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        mHelper.releaseObject();
        super.onDestroy();
    }
}
