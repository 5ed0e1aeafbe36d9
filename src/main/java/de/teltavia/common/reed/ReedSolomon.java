/*
 * Encodes up to 255 minus paritySize bytes into one 256-symbol Reed-Solomon block over the QR code
 * field using zxing, and decodes such a block back. Index 0 is held at zero and the data follows
 * from index 1. The encoder writes paritySize check symbols at the end, so decoding can correct up
 * to paritySize/2 damaged bytes.
 */
package de.teltavia.common.reed;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public class ReedSolomon {
	private static final int SIZE = 256; 

	private static ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
	private static ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256);

	public static byte[] encode(byte[] data, int paritySize) throws Exception {
		if (data == null || data.length == 0 || data.length > 255 - paritySize) {
			throw new Exception("Reed encode: Wrong data size " + (data == null ? "null" : String.valueOf(data.length)));
		}

		int[] dataI = new int[SIZE];
		dataI[0] = 0;
		int i;
		for (i = 0; i < data.length; i++) {
			dataI[i + 1] =  data[i] & 0xFF;
		}

		encoder.encode(dataI, paritySize);

		byte[] result = new byte[SIZE];
		// Every block is 256 bytes regardless of input length, with short data zero-padded.
		for (i = 0; i < result.length; i++) {
			if (dataI[i] > 255) {
				System.out.println("REED ERR " + dataI[i]);
			}
			result[i] = (byte) (dataI[i] & 0xFF);
		}

		return result;
	}

	public static byte[] decode(byte[] data, int paritySize) throws Exception {
		if (data == null || data.length == 0 || data.length != SIZE) {
			throw new Exception("Reed decode: Wrong data size " + (data == null ? "null" : String.valueOf(data.length)));
		}

		int[] dataI = new int[data.length];

		int i;
		for (i = 0; i < data.length; i++) {
			dataI[i] = data[i] & 0xFF;
		}

		// Corrects dataI in place; zxing throws ReedSolomonException when the errors exceed what
		// the parity can fix.
		decoder.decode(dataI, paritySize);

		// The result always has 255 minus paritySize bytes, padding included, and callers trim it.
		byte[] result = new byte[255 - paritySize];
		for (i = 0; i < result.length; i++ ) {
			if (i+1 >= dataI.length) {
				break;
			}
			if (dataI[i + 1] > 255) {
				System.out.println("REED2 ERR " + dataI[i + 1]);
			}
			result[i] =  (byte) (dataI[i + 1] & 0xFF);
		}

		return result;
	}

}
