/*
 * Static helpers that turn collections, maps and arrays into delimited text, parse comma-separated
 * numbers and ranges into integers, and make small string edits such as wrapping, padding by
 * repetition and hex encoding. Each one-argument join overload hands off to its delimiter form
 * with ", ". The only shared state is the public locale field, which the float and double joins
 * read on every call. For null input the Collection and Map joins return null, but every array
 * join returns "".
 */
package de.teltavia.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private StringUtil() { }

    /**
     * Parses a list such as "1-3, 7" into [1, 2, 3, 7]. Each "-" is first rewritten to "..", so
     * "a-b" and "a..b" are the same range and negative numbers cannot be written. A reversed range
     * like "5..3" adds nothing. Any piece that is neither a range nor a single number aborts the
     * whole parse with an Exception.
     */
    public static List<Integer> stringToList(String str) throws Exception {
	LinkedList<Integer> list = new LinkedList<Integer>();
	    
	String s = str.replaceAll("-", "..");
	Pattern p1 = Pattern.compile("^\\s*(\\d+)\\s*\\.\\.\\s*(\\d+)\\s*$",
				     Pattern.CASE_INSENSITIVE);
	Pattern p2 = Pattern.compile("^\\s*(\\d+)\\s*$",
				     Pattern.CASE_INSENSITIVE);
	String[] strings = s.split("\\s*,\\s*");
	for (int i = 0; i < strings.length; ++i) {
	    Matcher m1 = p1.matcher(strings[i]);
	    Matcher m2 = p2.matcher(strings[i]);
	    if (m1.find()) {
		// Both ends are inclusive, so "2..4" adds 2, 3 and 4.
		for (int j = new Integer(m1.group(1)); j <= (new Integer(m1.group(2))).intValue(); j++) {
		    list.add(j);
		}
	    } else if (m2.find()) {
		list.add(new Integer(m2.group(1)));
	    } else {
		throw new Exception("Cannot parse range string " + strings[i] + 
				    " in " + s);
	    }
	}
		
	return list;
    }
	
    public static String join(Collection<?> list) {
	return join(list, ", ");
    }

    /**
     * The first element is appended before the loop so that each later element gets exactly one
     * delimiter in front of it, with none trailing.
     */
    public static String join(Collection<?> list, String delimiter) {
	if (list == null) {
	    return null;
	} else if (list.isEmpty()) {
	    return "";
	} else {
	    Iterator<?> iter = list.iterator();
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(iter.next());
	    while (iter.hasNext()) {
		buffer.append(delimiter).append(iter.next());
	    }
	    return buffer.toString();
	}
    }
	
    public static String join(Map<?, ?> map) {
	return join(map, ", ");
    }
	
    public static String join(Map<?, ?> map, String delimiter) {
	return join(map, delimiter, false);
    }

    /**
     * Writes entries as "key:value" and leaves out keys whose value is null. When sorted is true,
     * the keys must be mutually Comparable for Collections.sort.
     */
    public static String join(Map<?, ?> map, String delimiter, boolean sorted) {
	if (map == null) {
	    return null;
	} else if (map.isEmpty()) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    Iterator<?> iter;
			
	    if (sorted) {
		List keys = new LinkedList(map.keySet());
		Collections.sort(keys);
		iter = keys.iterator();
	    } else {
		iter = map.keySet().iterator();
	    }
			
	    // Tracks whether anything has been written yet, because skipped null values mean the first
	    // key seen may not be the first key output.
	    boolean first = true;
	    while (iter.hasNext()) {
		Object key = iter.next();
		Object o = map.get(key);
				    
		if (o != null) {
		    if (first) {
			first = false;
		    } else {
			buffer.append(delimiter);
		    }
		    // Array values are rendered as "key:[a, b]" through the Object[] join, using the same
		    // delimiter inside the brackets.
		    if (o.getClass().isArray()) {
			Object[] sa = (Object[]) o;
			buffer.append(key.toString() + ":[" + join(sa, delimiter) + "]");
					
		    } else {
			buffer.append(key.toString() + ":" + o.toString());
		    }
		}
	    }
	    return buffer.toString();
	}
    }
	
    public static String join(Object[] array) {
	return join(array, ", ");
    }
	
    /**
     * Null elements are written as "NULL", and the delimiter goes only between elements, never
     * after the last.
     */
    public static String join(Object[] array, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		if (array[i] != null) {
		    buffer.append(array[i].toString());
		} else {
		    buffer.append("NULL");
		}
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }
	
    /**
     * The delimiter is a regular expression passed to String.split, so trailing empty pieces are
     * dropped. If any piece fails to parse, the whole result is null: "1,2,x" with "," gives null.
     */
    public static Integer[] splitInteger(String s, String del) {
	if (s != null) {
	    String[] ss = s.split(del);
	    Integer[] r = new Integer[ss.length];
	    for (int i = 0; i < ss.length; i++) {		
		try { 
		    r[i] = new Integer(ss[i]);
		} catch (NumberFormatException e) {
		    return null;
		}
	    }
	    return r;
	}
	return null;
    }
    /**
     * Same as splitInteger but unboxes into an int array, and also returns null on any unparsable
     * piece.
     */
    public static int[] splitInt(String s, String del) {
	if (s != null) {
	    String[] ss = s.split(del);
	    int[] r = new int[ss.length];
	    for (int i = 0; i < ss.length; i++) {		
		try { 
		    r[i] = new Integer(ss[i]);
		} catch (NumberFormatException e) {
		    return null;
		}
	    }
	    return r;
	}
	return null;
    }
	
    public static String join(boolean[] array) {
	return join(array, ", ");
    }
	
    /**
     * Each value is written as a single letter, so {true, false} gives "T, F".
     */
    public static String join(boolean[] array, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		if (array[i]) {
		    buffer.append("T");
		} else {
		    buffer.append("F");
		}
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }
	
    public static String join(int[] array) {
	return join(array, ", ");
    }
	
    public static String join(int[] array, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		buffer.append(array[i]);
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }
	
    public static String join(byte[] array) {
	return join(array, ", ");
    }

    public static String join(byte[] array, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		buffer.append(array[i]);
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }

    public static String join(float[] array, int precision) {
	return join(array, precision, ", ");
    }

    /**
     * The precision sets the digits after the decimal point; with precision 2, 1.5f becomes
     * "1.50". The decimal separator follows the shared locale field.
     */
    public static String join(float[] array, int precision, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		buffer.append(String.format(locale, "%."+precision+"f", array[i]));
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }
	
    /**
     * Read at call time by the float and double joins that take a precision, so changing it
     * changes their decimal separator for every later call.
     */
    public static Locale locale = Locale.getDefault();
    public static String join(double[] array, int precision) {
	return join(array, precision, ", ");
    }
	
    public static String join(double[] array, int precision, String delimiter) {
	if (array == null) {
	    return "";
	} else if (array.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
		buffer.append(String.format(locale, "%."+precision+"f", array[i]));
		if (i + 1 < array.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }

    /**
     * Maps each value to one character: "." at or below lower, "x" at or above upper, "?" in
     * between. With lower 0.2 and upper 0.8, {0.1, 0.5, 0.9} gives ".?x". The lower test runs
     * first, so it wins when the bounds overlap.
     */
    public static String threshold(double[] array, double lower, double upper) {
	String s = "";
	for (int i = 0; i < array.length; i++) {
	    if (array[i] <= lower) {
		s += ".";
	    } else if (array[i] >= upper) {
		s += "x";
	    } else {
		s += "?";
	    }
	}
	return s;
    }
    public static String repeat(String s, int size) {
	StringBuffer sb = new StringBuffer(s.length()*size);
	for (int i = 0; i < size; i++) {
	    sb.append(s);
	}
	return sb.toString();
    }

    /**
     * Returns a copy of s with the character at pos replaced, or null when pos is outside
     * 0..length-1.
     */
    public static String replace(String s, char to, int pos) {
	String s1;
	if (pos >= 0 && pos < s.length()) {
	    char[] chars = s.toCharArray();
	    chars[pos]=to;
	    s1=String.valueOf(chars);
	} else {
	    s1=null;
	}
	return s1;
    }
    
    /**
     * Breaks at the last space at or before index length and drops that space. With no such space
     * it cuts hard at length. For example, "aaa bbb ccc" with length 5 and "\n" gives
     * "aaa\nbbb\nccc".
     */
    public static String wrap(String s, int length, String sep) {
	if (s.length() > length) {
	    StringBuilder result = new StringBuilder();
	    do {
		int pos = s.lastIndexOf(" ", length);
		int shift = 1;
		if (pos < 0) {
		    pos = Math.min(s.length(), length);
		    shift = 0;
		}
		String t = s.substring(0, pos);
		s = s.substring(pos + shift);
		result.append(t).append(sep);
	    } while (s.length() > length);
	    result.append(s);
	    s = result.toString();
	} 
	return s;
    }

    /**
     * Splits each entry at its first colon and trims the spaces around it, so "a : b:c" maps "a"
     * to "b:c". Entries without a colon are skipped, and a repeated key keeps its last value.
     */
    public static HashMap<String, String> listToMap(List<String> list) {
	HashMap<String, String> map = new HashMap<String, String>();
	if (list != null) {
	    for (String s : list) {
		String[] strs = s.split("\\s*:\\s*", 2);
		if (strs.length >= 2) {
		    String key = strs[0];
		    String value = strs[1];
		    map.put(key, value);
		}
	    }
	}
	return map;
    }
    
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
	char[] hexChars = new char[bytes.length * 2];
	for ( int j = 0; j < bytes.length; j++ ) {
	    // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and encodes as "FF"
	    // rather than indexing out of range.
	    int v = bytes[j] & 0xFF;
	    hexChars[j * 2] = hexArray[v >>> 4];
	    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	}
	return new String(hexChars);
    }
    
    /**
     * Throws StringIndexOutOfBoundsException when len is negative or larger than the input length;
     * right behaves the same way.
     */
    public static String left(String input, int len) {
	return input.substring(0, len);
    }

    public static String right(String input, int len) {
	return input.substring(input.length()-len);
    }

    /**
     * Prints a grid with a header row of column indices and a row index before each row, every
     * number padded to width len. The column count comes from d[0], so d must be non-empty and
     * every row must have at least that many entries.
     */
    public static String join(int[][] d, int len) {
	String s = "";
	
	s += String.format("%"+len+"s  ", "x");
	for (int x=0; x<d[0].length; x++) {
	    s += String.format("%"+len+"d", x);
	}
	s += "\n";
	for (int y=0; y<d.length; y++) {
	    s += String.format("%"+len+"d: ", y);
	    for (int x=0; x<d[0].length; x++) {
		s += String.format("%"+len+"d", d[y][x]);
	    }
	    s += "\n";
	}
	return s;
    }

    /**
     * Unlike the other double join, this one always uses Locale.US, so the decimal separator is a
     * period whatever the locale field holds.
     */
    public static String join(double[] a, String delimiter, int digits) {
	if (a == null) {
	    return "";
	} else if (a.length == 0) {
	    return "";
	} else {
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < a.length; ++i) {
		buffer.append(String.format(Locale.US, "%."+digits+"f", a[i]));
		if (i + 1 < a.length) {
		    buffer.append(delimiter);
		}
	    }
	    return buffer.toString();
	}
    }
}
