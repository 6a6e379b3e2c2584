package com.priretra.useracqixure.MangerClass;

/**
 * Level of a log entry; its name is written into the log file.
 */
enum ErrorType {
    INFO, ERROR, DEBUG
}
