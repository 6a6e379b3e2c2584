package com.sollelin.android.utils;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks for the sign-up form.
 */
public class Validation {

    /**
     * Letters (any script), digits, spaces, dots, apostrophes and hyphens; nothing else.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\p{L}0-9 .'-]*$");

    /**
     * True when the field holds only name characters. An empty field passes, because the form's
     * city, state and referral-code fields are optional; callers test the length themselves.
     */
    public static boolean validateCityName(EditText editText) {
        String text = editText.getText().toString().trim();
        return NAME_PATTERN.matcher(text).matches();
    }
}
