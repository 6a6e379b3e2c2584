/*
 * Gender values a publisher can set on TargetingParams.
 */
package com.nordenor.android.sdk.type;

public enum Gender {
	MALE, FEMALE
}
