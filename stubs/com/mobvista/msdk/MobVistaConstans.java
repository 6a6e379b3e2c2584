// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk;

public class MobVistaConstans {

    public static boolean PRELOAD_RESULT_IN_SUBTHREAD = false;
    public static boolean INIT_UA_IN = false;
}
