// Stand-in for the Zendesk support SDK, which cannot be had here: only the members this project calls.
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.Identity;

/** Holds the identity the app sets; nothing is sent anywhere. */
public enum ZendeskConfig {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
