package com.priretra.fimo.security;

/**
 * State of the active network connection: the user-acquisition part's checks.
 */
public class NetworkConnectivity extends com.priretra.useracqixure.security.NetworkConnectivity {
}
