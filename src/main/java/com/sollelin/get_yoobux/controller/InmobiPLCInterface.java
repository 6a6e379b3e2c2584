/*
 * Exposes one shared, mutable six-element long array, initialised to zeros.
 */
package com.sollelin.get_yoobux.controller;

public interface InmobiPLCInterface {
	public static long[] BANNER_PLC = {0L, 0L, 0L, 0L, 0L, 0L};
}
