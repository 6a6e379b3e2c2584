/*
 * Base for configs that carry a keep-device-awake switch, read from the response JSON under
 * "keep_device_awake". Subclasses such as LocationConfig2 extend parse and call this one.
 */
package com.garrotor.advert.config;

/**
 * Config holding the keep-device-awake property.
 */
abstract class KeepAwakeConfig extends BaseConfig {

    boolean keepDeviceAwake;

    /**
     * Passed as the third argument to parseBooleanProperty. LocationConfig2 sets it to true before
     * delegating here.
     */
    boolean loaded = false;

    KeepAwakeConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        // Other parameters
        keepDeviceAwake = ConfigParser.parseBooleanProperty(json, "keep_device_awake", loaded);
    }

    public boolean isKeepDeviceAwake() {
        return keepDeviceAwake;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeepAwakeConfig that = (KeepAwakeConfig) o;

        return keepDeviceAwake == that.keepDeviceAwake;

    }

    @Override
    public int hashCode() {
        return keepDeviceAwake ? 1 : 0;
    }
}
