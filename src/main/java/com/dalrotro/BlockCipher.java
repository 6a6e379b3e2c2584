package com.dalrotro;

public class BlockCipher {

	/**
	 * This method ecodes the {@code X} cipher block.
	 *
	 * @param X char array(len = 4) for encoding/decoding, it is overwritten with the result.
	 * @param key int array(len = 18) where keep first 16 codes for {@code F} excecution and last 2 codes for mixing of result.
	 * @param isEncrypt mode boolean flag.
	 *
	 * @return the encoded/decoded block of plain text, int[] lengthe is 2.
	 */
	public static int[] cipherBlock(final char[] X, final int[] key, final boolean isEncrypt) {
	
		// Get L,R from X char array
		int L = (X[0]<<16)+X[1];
		int R = (X[2]<<16)+X[3];
		
		// Decryption uses the round keys in reverse order
		if(!isEncrypt){reverseArray(key);}
		for (int i = 0; i < 16; i++) {
			final int	tmp = L ^ key[i];
			// + binds tighter than ^, so this is (t3 + ((t0 + t1) ^ t2)) ^ R; >>>24 is unsigned,
			// so every index stays in 0-255.
			L = CipherTables.INSTANCE.table[3][tmp&0xff]
				+ (CipherTables.INSTANCE.table[0][tmp>>>24] + CipherTables.INSTANCE.table[1][(tmp>>>16)&0xff] ^ CipherTables.INSTANCE.table[2][(tmp>>>8)&0xff])
				^ R;
			R = tmp;
		}
		
		L = L ^ key[16];
		R = R ^ key[17];

		// Halves come back swapped, R first, both in the result and in X.
		final int result[] = {R, L};

		X[0] = (char)(R>>>16);
		X[1] = (char)(R);
		X[2] = (char)(L>>>16);
		X[3] = (char)(L);
		if(!isEncrypt){reverseArray(key);}	
		
		return result;
		
	}
	
	
	private static void reverseArray(final int [] array){

		int tmp;
		for (int i = 0; i < array.length/2; i++) {
			tmp = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = tmp;
		}
	
	}

}
