package com.priretra.useracqixure.MangerClass;

/**
 * How the application was last launched, stored in AppConfiguration.optionLastLaunched.
 */
enum AXLaunchOption {
    NORMAL("normal"), NOTIFICATION("notification");

    private String launch;

    AXLaunchOption(String launch) {
        this.launch = launch;
    }

    String getLaunch() {
        return launch;
    }
}
