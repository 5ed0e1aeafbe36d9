/*
 * Wraps a payload with its timestamp, length and CRC32, and converts it to Reed-Solomon protected
 * 256-byte blocks and back. encode writes one header block followed by data blocks. fromImage or
 * fromBytes decode the header first and check its own checksum, then decode the data blocks, trim
 * them to the stored size and verify the payload checksum. Both sides must use the same two parity
 * sizes.
 */
package de.teltavia.common.reed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class ReedMessage {
	private long time;
	private byte[] data;
	private int size;
	private long crc32;
			
	private ReedMessage() {	}
	
	public byte[] data() {
		return this.data;
	}
	
	public long time() {
		return this.time;
	}

	public String asString() {
		// Uses the platform default charset, as does the String constructor below.
		return new String(this.data);
	}

	public int length() {
		return this.size;
	}
	
	public ReedMessage(String s, long time) {
		this(s.getBytes(), time);
	}
	
	public ReedMessage(byte[] data, long time) {
		this.time = time;
		this.data = data;
		this.size = data.length;
		this.crc32 = calcCRC(data);
	}
	
	public static ReedMessage fromImage(byte[] data, int paritySizeHeader, int paritySize) throws Exception {
		// The first 256 bytes form the header block; any trailing rest shorter than 256 bytes is
		// ignored by decode.
		byte[] headerEncoded = Arrays.copyOfRange(data, 0, 256);
		byte[] encoded = Arrays.copyOfRange(data, 256, data.length);
		
		return fromBytes(headerEncoded, encoded, paritySizeHeader, paritySize);
	}

	public static ReedMessage fromBytes(byte[] headerEncoded, byte[] encoded, int paritySizeHeader, int paritySize) throws Exception {		
		ReedMessage msg = new ReedMessage();
		
		byte[] header = decode(headerEncoded, paritySizeHeader);
		
		CRC32 crcAlg = new CRC32();
		
		// Header layout, each field 8 bytes big-endian: time, size, payload CRC32, then a CRC32
		// over those first 24 bytes.
		byte[] tmp = Arrays.copyOfRange(header, 0, 8);
		msg.time = bytesToLong(tmp);
		crcAlg.update(tmp);
		
		tmp = Arrays.copyOfRange(header, 8, 16);
		long size = bytesToLong(tmp);
		msg.size = (int) size;
		crcAlg.update(tmp);

		tmp = Arrays.copyOfRange(header, 16, 24);
		msg.crc32 = bytesToLong(tmp);
		crcAlg.update(tmp);

		long headerCRC = bytesToLong(Arrays.copyOfRange(header, 24, 32));
		
		long readCRC = crcAlg.getValue();
		
		if (headerCRC != readCRC) {
			throw new Exception("Header cheksum error");	
		}

		tmp = decode(encoded, paritySize);		
	
		// Each decoded block is padded to 255 minus paritySize bytes, so the stored size is needed
		// to cut the padding; an empty payload always fails here.
		if (msg.size < 1 || msg.size > tmp.length) {
			throw new Exception("Size error");				
		}
		msg.data = Arrays.copyOfRange(tmp, 0, msg.size);
				
		long crc = calcCRC(msg.data);
		if (crc != msg.crc32) {
			throw new Exception("Checksum error");			
		}

		return msg;
	}

	private static long calcCRC(byte[] data) {
		long l;
		
		if (data == null) {
			l = 0;
		} else {
			CRC32 crc = new CRC32();			
			crc.update(data);
			
			l = crc.getValue();
		}
		
		return l;
	}
	
	public byte[] encode(int paritySizeHeader, int paritySize) throws Exception {	
		byte[] header = encodeHeader(paritySizeHeader);
		byte[] data = encodeData(paritySize);
		
		byte[] r = new byte[header.length + data.length]; 
		
		System.arraycopy(header, 0, r, 0, header.length);
		System.arraycopy(data, 0, r, header.length, data.length);
		
		return r;
	}

	public byte[] encodeHeader(int paritySizeHeader) throws Exception {
		CRC32 crcHeader = new CRC32();
			
		// The payload must hold the 32 header bytes, so paritySizeHeader can be at most 223; the
		// unused tail stays zero.
		byte[] payload = new byte[255 - paritySizeHeader];
		byte[] tmp = longToBytes(this.time);
		crcHeader.update(tmp);
		System.arraycopy(tmp, 0, payload, 0, tmp.length);
		
		tmp = longToBytes(size);
		crcHeader.update(tmp);
		System.arraycopy(tmp, 0, payload, 8, tmp.length);

		tmp = longToBytes(crc32);		
		crcHeader.update(tmp);
		System.arraycopy(tmp, 0, payload, 16, tmp.length);
		
		tmp = longToBytes(crcHeader.getValue());
		System.arraycopy(tmp, 0, payload, 24, tmp.length);

		byte[] e = ReedSolomon.encode(payload, paritySizeHeader);
		
		return e;
	}

	public byte[] encodeData(int paritySize) throws Exception {
		List<byte[]> blocks = new ArrayList<>();
		
		int dataSize = 255 - paritySize;
		int blockAmount = this.data.length / dataSize;
		// Example: paritySize 32 gives 223 data bytes per block; 500 bytes split into 223, 223 and
		// 54, encoded into 768 bytes. An empty payload yields no blocks.
		if (this.data.length % dataSize != 0) {
			blockAmount++;
		}
				
		int from = 0;
		
		for (int i = 0; i < blockAmount; i++) {
			int to = Math.min(from + dataSize, this.data.length);
			
			byte[] d = Arrays.copyOfRange(this.data, from, to);
			
			blocks.add(d);
			
			from += dataSize;
		}
	
		// Each encoded block is 256 bytes, the fixed size ReedSolomon.encode returns.
		byte[] result = new byte[blocks.size() * 256];
		
		int pos = 0;
		for (byte[] data : blocks) {
			byte[] e = ReedSolomon.encode(data, paritySize);
			System.arraycopy(e, 0, result, pos, e.length);
			pos += e.length;
		}
				
		return result;
	}

	private static byte[] decode(byte[] encoded, int paritySize) throws Exception {
		List<byte[]> blocks = new ArrayList<>();
		
		int blockAmount = encoded.length / 256;
		
		int decodeSize = 0;
		
		for (int i = 0; i < blockAmount; i++) {
			byte[] enc = Arrays.copyOfRange(encoded, i * 256, i * 256 + 256);
	
			byte[] e = ReedSolomon.decode(enc, paritySize);
			
			blocks.add(e);
			
			decodeSize += e.length;
		}
		
		byte[] payload = new byte[decodeSize];
		
		int pos = 0;
		for (byte[] data : blocks) {
			System.arraycopy(data, 0, payload, pos, data.length);
			pos += data.length;
		}
				
		return payload;
	}	
	
	public static byte[] longToBytes(long x) {
	    ByteBuffer buffer = ByteBuffer.allocate(8);
	    buffer.putLong(x);
	    return buffer.array();
	}

	public static long bytesToLong(byte[] bytes) {
	    ByteBuffer buffer = ByteBuffer.allocate(8);
	    buffer.put(bytes);
	    ((Buffer) buffer).flip();//need flip 
	    return buffer.getLong();
	}
	
}
