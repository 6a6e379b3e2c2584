/*
 * Callback through which an implementer receives an updated int value via onConsUpdate.
 */
package com.sollelin.android.utils;

public interface Coinsupdate {

	public void onConsUpdate(int cons);
	
}
