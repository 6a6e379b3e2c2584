/*
 * HTTP request verbs, with DEPRECATED_GET_OR_POST as the first constant.
 */
package com.priretra.fimo.utils;

public enum ApiRequestMethod {
    DEPRECATED_GET_OR_POST, GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH;
}
