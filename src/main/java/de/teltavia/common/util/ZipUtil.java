/*
 * Gzip-compresses a string to bytes and back, turning it into bytes and back with the platform
 * default charset. Failures are logged through the libGDX application logger and return null
 * instead of throwing.
 */
package de.teltavia.common.util;

import com.badlogic.gdx.Gdx;

import de.teltavia.common.CommonConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil { 
    public static byte[] compress(String s) {
	byte[] data = s.getBytes();
	
	try (ByteArrayOutputStream byteStream=new ByteArrayOutputStream(data.length)) {
	    // The gzip stream is closed in its own try block before toByteArray, so the gzip trailer
	    // is already written when the bytes are read.
	    try (GZIPOutputStream zipStream=new GZIPOutputStream(byteStream)) {
	        zipStream.write(data);
	    }
	    return byteStream.toByteArray();
	} catch(Exception e) {
	    Gdx.app.log(CommonConfig.instance().TAG(), "Cannot zip string "+e);
	    return null;
	}
    }
    
    public static String uncompress(byte[] compressedData) {  
	ByteArrayInputStream bis = null;
	ByteArrayOutputStream bos = null;
	GZIPInputStream gzip = null;
	try {  
	    bos = new ByteArrayOutputStream();
	    bis = new ByteArrayInputStream(compressedData);
	    gzip = new GZIPInputStream(bis);
	    byte[] buffer = new byte[1024];
	    int len;
	    // Reads the decompressed data in 1024-byte chunks until the end of the stream and
	    // accumulates them in bos.
	    while((len = gzip.read(buffer)) != -1) {
		bos.write(buffer, 0, len);
	    }  
	} catch (IOException e) {
            Gdx.app.log(CommonConfig.instance().TAG(), "Cannot unzip to string "+e);
            return null;
	} finally {
	    try{
		if (gzip != null) {
		    gzip.close();
		}
		if (bos != null) {
		    bos.close();
		}
		if (bis != null) {
		    bis.close();
		}  
	    } catch (IOException ex){
	    }
	} 
	// Decoded with the default charset, which matches compress only when both run on the same
	// platform setting.
	byte[] result = bos.toByteArray();
	return new String(result);
    }
}
