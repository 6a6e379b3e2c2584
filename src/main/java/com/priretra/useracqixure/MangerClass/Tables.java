/*
 * Associates each of two table names with a fixed string id, readable only within this package.
 */
package com.priretra.useracqixure.MangerClass;

enum Tables {
    UserFlowScreen("1"), AXEvents("2");

    String tableId;

    Tables(String tableId) {
        this.tableId = tableId;
    }

    String getTableId() {
        return tableId;
    }
}
