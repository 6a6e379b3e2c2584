package com.elmelia.ads.lw.mraid;

/**
 * One property sent to the ad page's media bridge. toString() gives the "key: value" fragment
 * that MVDOWebView wraps in braces to make a JavaScript object literal.
 */
abstract class MVDOProperty {

	/**
	 * Text of a string value, quoted for JavaScript.
	 */
	static String quote(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	@Override
	public abstract String toString();
}
