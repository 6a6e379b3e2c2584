// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    ERROR
}
