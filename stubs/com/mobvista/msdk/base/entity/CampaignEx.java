// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.base.entity;

import com.mobvista.msdk.out.Campaign;

public class CampaignEx extends Campaign {

    protected CampaignEx() {
    }

    public String getVideoUrlEncode() {
        return null;
    }
}
