/*
 * Maps four network labels to fixed integers, read through getType or the public type field.
 */
package com.priretra.useracqixure.MangerClass;

public enum SyncTimeOnNetworks {
    WIFI(20), Low(35), Medium(30), High(25);

    public int type;

    SyncTimeOnNetworks(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
