package com.priretra.foundation;

import android.content.Context;

/**
 * Implemented by PrireTraSessionManager: starts the active/inactive status timer.
 */
interface UserStatusTimer {

    void startTimer(Context context);
}
