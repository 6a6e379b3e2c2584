package com.valbelor;

public final class BitShuffler {

	/**
	 * This method mixes the original array.
	 *
	 * @param keyMask long value which is the mask for mixing {@code input} array. The {@code keyMask} can be any 64bits long value.
	 * @param input original char array for mixing.
	 *
	 * @return the mixed array, its size is same as the {@code input} array size.
	 */
	public static char[] shuffle(final long keyMask, final char[] input){

		char [] result 	= new char[input.length];
		// Slots 0-3 take chars whose mask bit is set, and the rest fill from slot 4 onward in
		// input order.
		int highPtr 	= 4;
		int lowPtr 		= 0;

		for (int i = 0; i < input.length; i++) {
			// This reads as (bit set and a low slot free) or high slots used up, so slots 0-3
			// always fill; e.g. 6 chars with mask 0b101 give 0,2,4,5,1,3.
			if ((keyMask >>> i & 1) == 1 && lowPtr < 4 || highPtr >= result.length) {
				result[lowPtr] = input[i];
				lowPtr++;
			}
			else {
				result[highPtr] = input[i];
				highPtr++;
			}
		}
	
		return result;

	}
}
