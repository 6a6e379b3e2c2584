/*
 * Formats dates with SimpleDateFormat patterns and dollar amounts as display strings; the date
 * helpers use the device's default locale, while formatDollarValuePrettyWithCents fixes US
 * formatting.
 */
package com.sollelin.android.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class FormattingUtil 
{
	public static final String YL_DATE_STYLE_SHORT 		= "MMMM dd, yyyy a"; 		// January 06, 2013 PM
	public static final String YL_DATE_STYLE_INFO 		= "EEEE, MMMM dd, yyyy"; 	// Sunday, January 06, 2013
	public static final String YL_DATE_STYLE_SELECTOR 	= "MMM dd, yyyy"; 			// Jan 06, 2013
	public static final String YL_DATE_STYLE_DEFAULT 	= "MMM dd, yyyy"; 			// Jan 06, 2013
	
	/**
	* formatDate
	* 
	* @param date: Date
	* @param newFormat: SimpleDateFormat pattern
	*/
	
	public static String formatDate(Date date, String newFormat)
	{
		// A new formatter is built on each call, using the default locale for month and day names.
		SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
		return formatter.format(date);
	}

	/**
	 * formatDollarValuePretty
	 * 
	 * @param dollarValue BigDecimal
	 * @return "" on failure
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDollarValuePretty(BigDecimal dollarValue)
	{
		try
		{
			
			long million =1000000;
			
			// Only amounts strictly above one million take the MILLION form, built from
			// Utils.convertToCorrectFormat; exactly 1000000 falls through and gives "$1,000,000".
			if (dollarValue.compareTo(new BigDecimal(million)) > 0 ) {
				
				BigDecimal postivecoins = Utils.convertToCorrectFormat(dollarValue);
				 
				 
				return "$ "+postivecoins+" MILLION";
			}
			
			 
			// The pattern has no decimal places, so DecimalFormat rounds half-even: 1234.5 gives
			// "$1,234" and 1235.5 gives "$1,236".
			final DecimalFormat myFormatter = new DecimalFormat("#,###");
			String output = myFormatter.format(dollarValue);
		 
			return "$" + output;
		}
		catch(Exception e)
		{
			// Any failure, including a null dollarValue, ends in the empty string.
			e.printStackTrace();
		}
		
		return "";
	}
	

	
	/**
	 * formatDateValuePretty
	 * 
	 * @param date: **Can be null**: DateTime
	 */
	public static String formatDateValuePretty(Date date)
	{
		// A null date comes back as null rather than as an empty string.
		if(date == null)
			return null;
		
		return formatDate(date,YL_DATE_STYLE_INFO);
	}
	
	/**
	 * formatDollarValuePrettyWithCents 
	 * 
	 * @param dollarValue: double
	 */
	public static String formatDollarValuePrettyWithCents(double dollarValue)
	{
		// Always US dollars with two decimals, e.g. 1234.5 becomes "$1,234.50", whatever the
		// device locale.
		NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);
		return currencyFormatter.format(dollarValue);
	}
}
