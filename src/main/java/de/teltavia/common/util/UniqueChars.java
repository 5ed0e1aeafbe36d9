/*
 * Collects the distinct characters across every string added, while separately counting all
 * characters added, including repeats.
 */
package de.teltavia.common.util;

import java.util.HashSet;

public class UniqueChars {
    private HashSet<Character> charSet = new HashSet<Character>();
    private int fullsize = 0;
    
    public UniqueChars() {
	
    }
    
    public void add(String s) {
	for (int i = 0; i < s.length(); ++i) {
	    char c = s.charAt(i); 
	    charSet.add(c);
	    ++fullsize;
	}
    }
    
    public int fullsize() {
	return fullsize;
    }
    
    /**
     * The character order follows HashSet iteration, not the order in which the characters were
     * added.
     */
    public String getUnique() {
	char[] cs = new char[charSet.size()];
	int i=0;
	for(Character c:charSet) {
	    cs[i] = c;
	    i++;
	}
	String s = new String(cs);
	return s;
    }
}
