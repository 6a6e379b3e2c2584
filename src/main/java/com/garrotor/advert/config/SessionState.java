package com.garrotor.advert.config;

/**
 * The session id of the configuration read last.
 */
final class SessionState {
    static volatile String sessionId;

    private SessionState() {
    }
}
