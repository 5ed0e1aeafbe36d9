/*
 * Maps the eight card ranks to indices 0 to 7. get1 and get both turn an index back into its rank,
 * and an index outside 0 to 7 throws.
 */
package de.teltavia.skat.basics.cards;

public enum CardType {
    Ace(0), King(1), Queen(2), Jack(3), Ten(4), Nine(5), Eight(6), Seven(7);
    static CardType[] lookup={
        Ace, King, Queen, Jack, Ten, Nine, Eight, Seven
    };
    private int mValue;
    
    CardType(int v) {
        mValue=v;
    }
    
    public int value() { return mValue; }
    
    public static CardType get1(int cardValue) {
        return values()[cardValue];
    }
    
    public static CardType get(int value) {
        return lookup[value];
    }
}
