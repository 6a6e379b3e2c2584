// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {

    BannerStatus getStatus();

    String getErrorMessage();
}
