/*
 * initialize logs a fixed message, then calls sendData, an empty hook for subclasses.
 */
package com.priretra.foundation;

import android.util.Log;

public class Communication implements CommunicationListener {

    @Override
    public void initialize() {
        Log.e("Commu super-", "done");
        sendData();
    }


    protected void sendData() {

    }
}
