package com.garrotor.advert.config;

/**
 * A configuration component built from one "name=value, name=value" section of the configuration
 * response. parse runs inside this constructor, before subclass field initializers, so fields it
 * sets must have none.
 */
public abstract class BaseConfig {

    BaseConfig(String responseJson) {
        parse(responseJson);
    }

    abstract void parse(String json);
}
