/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.sollelin.android.data.enumerations;

public class DailyDerbyGameEnum {
}
