package de.teltavia.skat.basics.cards;

public enum Suite {
	Club (0),
	Spade (1),
	Heart (2),
	Diamond (3),
	Grand (4),
	Null (5),
	Ramsch(6),
	Bock(7);
	
	/**
	 * get() reads this table, while get1() uses the declaration order.
	 */
	static Suite lookup [] = { Club, Spade, Heart, Diamond, Grand, Null, Ramsch, Bock};
	private int mValue;

	Suite (int value) {
		mValue = value;
	}
	
	public int value () {
		return mValue;
	}
	
	public static int size () {
		return 8;
	}
	
	/** use get()
	 */
	public static Suite get1 (int value) {
		// values() follows declaration order, so this index matches value().
		return Suite.values()[value];
	}
	
	public static Suite get (int value) {
		return lookup[value];
	}

	/**
	 * Check if "this" is Suite::Grand.
	 * @return true, if this is Suite::Grand, false otherwise
	 */
	public boolean isGrand () {
		return this == Suite.Grand;
	}

	/**
	 * Check if "this" is one of clubs, spades, hearts, diamonds.
	 * We don't check for null or grand.
	 * @return true, if "this" is one of the colors.
	 */
	public boolean isColor () {
		// Grand, Null, Ramsch and Bock all return false.
		return this == Club || this == Spade || this == Heart || this == Diamond;
	}
	
	public static Suite [] colors () {
		// A new array is returned on each call, so callers may modify it.
		return new Suite[] {Club, Spade, Heart, Diamond};
	}
}
