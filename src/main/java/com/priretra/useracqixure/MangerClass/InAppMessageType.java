package com.priretra.useracqixure.MangerClass;

/**
 * What triggered an in-app message: a recorded event or a visited screen.
 */
enum InAppMessageType {
    event(1), screen(2);

    private int type;

    InAppMessageType(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }
}
