// Stand-in for the Yandex Metrica SDK, which cannot be had here: only the members this project calls.
package com.yandex.metrica;

import android.content.Context;

/** Records nothing remote. */
public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
    }
}
