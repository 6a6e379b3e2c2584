// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage;

import android.content.Context;

public class Presage {

    private static final Presage INSTANCE = new Presage();

    private Context context;
    private String apiKey;

    private Presage() {
    }

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void start(String key, Context ctx) {
        this.apiKey = key;
    }
}
