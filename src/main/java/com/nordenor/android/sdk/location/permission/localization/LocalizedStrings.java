/*
 * Picks one table of dialog texts from the device locale's language code when the object is built,
 * then looks keys up in that table. Missing languages and missing keys fall back to the English
 * table.
 */
package com.nordenor.android.sdk.location.permission.localization;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Texts of the SDK's location permission dialog in the device language; English when the
 * language has no texts.
 */
public class LocalizedStrings {

	private static final Map<String, Map<String, String>> TEXTS = new HashMap<>();

	static {
		Map<String, String> en = new HashMap<>();
		en.put("request_dialog_message", "Allow access to your location to see ads that are relevant to where you are.");
		en.put("request_dialog_positive_btn_text", "Continue");
		en.put("request_dialog_negative_btn_text", "Not now");
		TEXTS.put("en", en);

		Map<String, String> es = new HashMap<>();
		es.put("request_dialog_message", "Permite el acceso a tu ubicación para ver anuncios relevantes para el lugar donde estás.");
		es.put("request_dialog_positive_btn_text", "Continuar");
		es.put("request_dialog_negative_btn_text", "Ahora no");
		TEXTS.put("es", es);
	}

	private final Map<String, String> texts;

	public LocalizedStrings(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language part is matched, so es_MX gets the Spanish texts; a null locale, or a
		// language such as fr that has no table, falls back to English.
		Map<String, String> forLanguage = locale != null ? TEXTS.get(locale.getLanguage()) : null;
		texts = forLanguage != null ? forLanguage : TEXTS.get("en");
	}

	public String getString(String key) {
		String text = texts.get(key);
		// A key absent from the chosen table is taken from English; a key absent there too gives
		// null.
		return text != null ? text : TEXTS.get("en").get(key);
	}
}
