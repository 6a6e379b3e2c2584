/*
 * Holds four yes/no outcomes of device checks, each with a getter and a setter. All four start
 * false, so a check that never ran reads the same as one that found nothing.
 */
package com.priretra.foundation.model;

/**
 * Results of the device security checks sent with the device information.
 */
public class ResultsSecurityCheck {

    private boolean PROXY;
    private boolean VPN;
    private boolean EMULATOR;
    private boolean ROOTED;

    public boolean isPROXY() {
        return PROXY;
    }

    public void setPROXY(boolean PROXY) {
        this.PROXY = PROXY;
    }

    public boolean isVPN() {
        return VPN;
    }

    public void setVPN(boolean VPN) {
        this.VPN = VPN;
    }

    public boolean isEMULATOR() {
        return EMULATOR;
    }

    public void setEMULATOR(boolean EMULATOR) {
        this.EMULATOR = EMULATOR;
    }

    public boolean isROOTED() {
        return ROOTED;
    }

    public void setROOTED(boolean ROOTED) {
        this.ROOTED = ROOTED;
    }
}
