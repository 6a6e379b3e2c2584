package com.elmelia.ads.lw.chartboost;

public final class R {
}
