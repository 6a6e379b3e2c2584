/*
 * Enum with no constants, so it has no values to use.
 */
package com.priretra.fimo.utils;

public enum WiFiStrengthLevel {
	;
}
