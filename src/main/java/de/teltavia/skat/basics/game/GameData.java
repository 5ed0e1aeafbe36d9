/*
 * Builds and queries a per-player snapshot of a skat position: each of the 32 cards gets a status
 * code relative to the viewing player, plus the three table slots, trump, seat data and trick
 * points. A snapshot is filled either by the SkatGameState constructor or by copyDeck, after
 * clearGame has allocated the arrays. The fill order matters: hand and skat classification come
 * first, table cards override them, and cards from finished tricks override everything. The query
 * methods (suiteOfTable, whoWonTable, moves, isTerminal and others) only read cardStatus and
 * table. rollback and the clear methods reset that state in place so one instance can be reused.
 */
package de.teltavia.skat.basics.game;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Deck;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.SkatGameState;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the relevant data of a skat game
 * 
 *
 */
public class GameData implements Serializable { 
    static final long serialVersionUID = 0x01L; 
 
    /**
     * Status codes stored as bytes in cardStatus, one per card index; 0 means the card is not
     * classified yet and CARD_TO_STRING renders it as UNDEF(0).
     */
    public static final int CARD_US = 1; 
    public static final int CARD_NEXT = 2; 
    public static final int CARD_PREV = 3; 
    public static final int CARD_SKAT = 4; 
    public static final int CARD_ALREADY_PLAYED = 5; 
    public static final int CARD_TABLE_FRIEND = 6; 
    public static final int CARD_TABLE_FOE = 7; 
    public static final int CARD_CHOOSEN = 8; 
 
    //our own view  - i can see maximal 3 cards, friend and foe (one is not there :-)    

	public static String CARD_TO_STRING(int status) {
		// Maps a status code to its constant name; 0 gives UNDEF(0) and anything outside 0..8
		// gives ERROR, so a bad byte in cardStatus still prints.
		return (status == 0) ? "UNDEF(0)" 
		        : (status == 1) ? "CARD_US" :
		        (status == 2) ? "CARD_NEXT" :
		        (status == 3) ? "CARD_PREV" :
		        (status == 4) ? "CARD_SKAT" :
		        (status == 5) ? "CARD_ALREADY_PLAYED" :
		        (status == 6) ? "CARD_TABLE_FRIEND" :
		        (status == 7) ? "CARD_TABLE_FOE" :
		        (status == 8) ? "CARD_CHOOSEN" : "ERROR";
	}
    
    //these are in our point of view. allein means i am the myPlayerPos
    public byte[] cardStatus = null;
    //if ourplayer is alone, this contains also the alone player
    public byte[] table = null;
    /**
     * Seat index 0..2 used as an index into table; suiteOfTable and rollback treat 0 as the seat
     * that leads the current trick.
     */
    public int vmh; //our pos on the table
    /**
     * Set to -1 by the state constructor when the alone player maps to no seat.
     */
    public int vmh_of_AlleinSpieler; //pos of the alone player on the table
    public boolean isAlleinSpieler;
    public Suite trump;
    public boolean isHand;
    
    /**
     * Seat letters for 0..2, used only when printing decoded sequence entries.
     */
    private static String[] vmhString = new String[] { "V", "M", "H" };
    //points and tricks won, indexed by the winner of a trick
    public int[] points = null; //max3
    public byte[] tricksWon = null;
    
    /**
     * Sum of trick points won by the alone player plus the skat points; otherPoints holds every
     * other trick's points.
     */
    public int alonePoints;
    public int otherPoints;
    
    public GameData() {
    }  
    
    /**
     * clearGame must run first, because it allocates table (3 slots) and cardStatus (32 entries)
     * that the lines below write into.
     */
    public GameData(SkatGameState gameState) {
    	clearGame();
    	
    	GamePosition vmh = gameState.position2vmh(gameState.currentPlayer);
    	GamePosition  vmhAlone = gameState.position2vmh(gameState.alonePlayer);

    	this.vmh = vmh.value();
    	// A null seat for the alone player is stored as -1, which also keeps print from tagging
    	// any table slot as [alone].
    	if (vmhAlone != null) {
    		this.vmh_of_AlleinSpieler = vmhAlone.value();
    	} else {
    		this.vmh_of_AlleinSpieler = -1;
    	}
    	this.isAlleinSpieler = gameState.currentPlayer==gameState.alonePlayer;
    	this.trump = gameState.trump.suite;
    	this.isHand = gameState.handSpiel;
    	// Each slot holds a card index or -1 for empty; reading it back into an int keeps -1
    	// negative, which the later card>=0 checks rely on.
    	this.table[0] = (byte) gameState.deck.cardsOfTable(GamePosition.Vorhand);
    	this.table[1] = (byte) gameState.deck.cardsOfTable(GamePosition.Mittelhand);
    	this.table[2] = (byte) gameState.deck.cardsOfTable(GamePosition.Hinterhand);

    	//classify every dealt card from the view of the current player
        int i;
    	// Deck slots 0-9, 10-19 and 20-29 belong to players 0, 1 and 2, and 30-31 are the skat;
    	// for example slot 23 gives plIdx 2, so its card is CARD_NEXT when currentPlayer is 1.
    	for (i=0;i<32;i++) {
    		int card = gameState.deck.card(i) ;
    		if (card>=0) {
      		  int plIdx = i/10;
      		  if (plIdx==3) {
      			cardStatus[card] = CARD_SKAT;
      		  } else if (plIdx==gameState.currentPlayer) {
      			cardStatus[card] = CARD_US;
      		  } else if (plIdx==(gameState.currentPlayer+1)%3) {
      			cardStatus[card] = CARD_NEXT;
      		  } else {
      			cardStatus[card] = CARD_PREV;
      		  }
    		}
    	}
    		// Cards the alone player put into the skat are marked as skat again, so they stay out
    		// of the hand statuses.
    		for (i=0; i<2; i++) {
    			int card = gameState.deck.cardOfDroppedSkat(i);
    			if (card>=0) {
    				cardStatus[card] = CARD_SKAT;
    			}
    		}

		// Table cards override the hand statuses set above: the current player's own card is
		// FRIEND, the alone player's is FOE, and the remaining player is FOE only when the viewer
		// is the alone player.
		for (i=0;i<3;i++) {
			GamePosition pos = gameState.position2vmh(i);
			int card = table[pos.value()];
			if (card>=0) {
				if (i==gameState.currentPlayer) {
					cardStatus[card] = CARD_TABLE_FRIEND;
				} else if (i==gameState.alonePlayer) {
	    			  cardStatus[card] = CARD_TABLE_FOE;
	    		  } else { //currentPlayer is alone to play?
	    			if (isAlleinSpieler) {
		    			  cardStatus[card] = CARD_TABLE_FOE;
	    			} else {
		    			  cardStatus[card] = CARD_TABLE_FRIEND;
		    			}
	    		  }
			}
		}

    	// Runs last so every card from a finished trick ends as ALREADY_PLAYED, whatever status it
    	// got earlier.
    	for (i=0;i<10;i++) {
    		int card0 = gameState.deck.moveResult(i,GamePosition.Vorhand);
    		int card1 = gameState.deck.moveResult(i,GamePosition.Mittelhand);
    		int card2 = gameState.deck.moveResult(i,GamePosition.Hinterhand);

    		if (card0>=0) {
    			cardStatus[card0] = CARD_ALREADY_PLAYED;
    		}
    		if (card1>=0) {
    			cardStatus[card1] = CARD_ALREADY_PLAYED;
    		}
    		if (card2>=0) {
    			cardStatus[card2] = CARD_ALREADY_PLAYED;
    		}
    	}
    	
    	
    	int sumAlone = 0; //alone player
    	int sumOpp = 0;
    	points = new int[3];
    	tricksWon = new byte[3];
    	
    	// Every trick whose winner is not alonePlayer adds its points to sumOpp, including tricks
    	// whose winner index is negative.
    	for (i=0;i<10;i++) {
    		int winnerMove = gameState.deck.moveWinner(i);
    		int pointsMove = gameState.deck.movePoints(i);
    		
    		if (winnerMove >= 0) {
    			points[winnerMove] += pointsMove;
    			tricksWon[winnerMove] += 1;
    		}
    		
    		if (winnerMove==gameState.alonePlayer) {
    			sumAlone += pointsMove;
    		} else {
    			sumOpp += pointsMove;
    		}
    	}

    	//skat points belong to the alone player
   		sumAlone += gameState.deck.skatPoints();
    		
    	alonePoints = sumAlone;
    	otherPoints = sumOpp;
    }

	@Override
	public int hashCode() {
		// TODO check this construction!
		int h=0;
		h += System.identityHashCode(vmh);
		h += System.identityHashCode(vmh_of_AlleinSpieler);
		h += System.identityHashCode(isAlleinSpieler);
		h += System.identityHashCode(trump);
		h += System.identityHashCode(isHand);
		// Arrays.hashCode gives 0 for a null array, so cleared and unallocated arrays hash alike.
		h += Arrays.hashCode(cardStatus);
		// points and tricksWon stay out: equals lets a null one match any, so equal objects could
		// otherwise hash differently.
		h += Arrays.hashCode(table);
		h += System.identityHashCode(alonePoints);
		h += System.identityHashCode(otherPoints);
		return h;
	}

	/**
     * Compares all fields by value; points and tricksWon are only compared
     * if both sides have them.
     */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o!=null) {
			if (o instanceof GameData) {
				GameData d = (GameData)o;
				// trump is an enum, so == compares values; points and tricksWon act as wildcards
				// when either side is null.
				if (this.vmh==d.vmh
						&& this.vmh_of_AlleinSpieler==d.vmh_of_AlleinSpieler
						&& this.isAlleinSpieler==d.isAlleinSpieler
						&& this.trump==d.trump
						&& this.isHand==d.isHand
						&& Arrays.equals(this.cardStatus, d.cardStatus)
						&& Arrays.equals(this.table, d.table)
						&& ((this.points == null) || (d.points == null) || Arrays.equals(this.points,d.points))
						&& ((this.tricksWon == null) || (d.tricksWon == null) || Arrays.equals(this.tricksWon, d.tricksWon))
						&& this.alonePoints==d.alonePoints
						&& this.otherPoints==d.otherPoints) {
					result = true; 
				}
			}
		}
		return result;
	}

	/**
	 * Returns the number of completed tricks in this position
	 * @return
	 */
	public int moves() {
		int moves=0;
		// Counts only finished-trick cards and divides by 3 with integer division, e.g. 7 such
		// cards give 2.
		for (int i=0;i<cardStatus.length;i++) {
			if (cardStatus[i] == CARD_ALREADY_PLAYED) {
				moves++;
			}
		}
		return moves / 3; //each trick holds 3 cards
	}
	
	/**
	 * Counts the cards (without skat) played in this position, including those on the table
	 * @return
	 */
	public int moves3() {
		int moves=0;
		// Counts finished-trick and table cards but not skat cards; for example 2 finished tricks
		// plus 1 table card give 7.
		for (int i=0;i<cardStatus.length;i++) {
			if ( (cardStatus[i] == CARD_ALREADY_PLAYED) ) {
				moves++;
			} else if (cardStatus[i] == CARD_TABLE_FRIEND) {
				moves++;
			} else 				if (cardStatus[i] == CARD_TABLE_FOE) {
				moves++;
			}
		}
		return moves;
	}

	/**
	 * Calculates if the session has ended
	 * @return true if session is over
	 */
	public boolean isTerminal() {
		boolean result = true;
		// True only when every entry is ALREADY_PLAYED or SKAT; any hand, table, chosen or
		// unclassified entry makes it false, so a freshly cleared snapshot is not terminal.
		for (int i=0;i<cardStatus.length;i++) {
			if (cardStatus[i] != CARD_ALREADY_PLAYED) {
				if (cardStatus[i] != CARD_SKAT) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the index of the first card marked CARD_CHOOSEN, or -1 if none is marked.
	 */
	public int choosenMove() {
		int result = -1;
		for (int i=0;i<cardStatus.length;i++) {
			if (cardStatus[i] == CARD_CHOOSEN) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * The key makes sure that only those games match up that got all identical properties.
	 * The cards are not part of the key cuz they cant be part of the data cuz its an infoset.
	 * @return
	 */
	public String key() {
		// Calls trump.toString(), so trump must be set; for seat 2 as alone player the result ends
		// in _vmh2_a1.
		final String s = String.format("%s_vmh%d_a%d", this.trump.toString(),this.vmh,this.isAlleinSpieler?1:0);
		return s;
	}
	
	public void print(String s) {
		print(s,null);
	}

	/**
	 * Adds the card value of every card marked CARD_SKAT, whether dealt there or pushed back by
	 * the alone player.
	 */
	public int pointInSkat() {
		int skatpoints = 0;

		for (int i=0;i<cardStatus.length;i++) {
			if (cardStatus[i] == CARD_SKAT) {
				CardType ct = CardUtil.cardType(i);
				skatpoints += CardUtil.getCardValue(ct);
			}
		}
		return skatpoints;
	}
	public void print(String s,byte[] sequence) {
		print(System.out,s,sequence,false);
	}

	/**
	 * Allocates zeroed points and tricksWon when they are null, so after printing they no longer
	 * act as wildcards in equals; quick skips the header and the per-card listing.
	 */
	public void print(PrintStream stream, String s,byte[] sequence,boolean quick) {
		if (points==null) {
			points = new int[3];
		}
		if (tricksWon == null) {
			tricksWon = new byte[3];
		}
		final int sum = points[0]+points[1]+points[2];
		
		
		if (!quick) {
			stream.println("GAMEDATA ========= "+s+" ========= ");
		}
		stream.println(" => " + s + " vmh=" + this.vmh+ " alone="+this.isAlleinSpieler
				+ " trump="+trump+" alleinvmh "+this.vmh_of_AlleinSpieler + " "
				+ (this.isHand?"HAND":"NOHAND"));
		stream.println(" => POINTS alone=" + alonePoints + " vs opponents=" + otherPoints
				+" == "+StringUtil.join(points)+" = "+sum + " tricks="+StringUtil.join(tricksWon));
		stream.print(" => SKAT: ");
		int i;
		int skatpoints = 0;
		for (i=0;i<cardStatus.length;i++) {
			if (cardStatus[i] == CARD_SKAT) {
				stream.print(CardUtil.cardName(i)+" : ");
				CardType ct = CardUtil.cardType(i);
				skatpoints += CardUtil.getCardValue(ct);
			}
		}
		stream.println(" pts " + skatpoints);
		for (i=0;i<table.length;i++) {
			stream.print("TABLE " + i + " " + CardUtil.cardName(table[i])+" ");
			if (i==this.vmh) {
				stream.print("[us]");
			}
			if (i==this.vmh_of_AlleinSpieler) {
				stream.print("[alone]");
			}
			stream.println();
		}

		if (!quick) {
			for (i=0;i<cardStatus.length;i++) {
				// A zero sequence entry means the card has no recorded move, so only its status is
				// printed; otherwise move, seat and position are decoded from the sequence.
				if ((sequence==null) || (sequence[i]==0)) {
					stream.println("CARD " + i + " " + CardUtil.cardName(i)+" is "+cardStatus[i]+" "+CARD_TO_STRING(cardStatus[i]));
				}
				else {
					int move = GameHistory.moveFromSequence(sequence, i);
					int pos = GameHistory.posFromSequence(sequence, i);
					int vmh = GameHistory.vmhFromSequence(sequence, i);
					String vmhS = "";
					// Seat values outside 0..2 print as an empty seat label instead of indexing
					// past vmhString.
					if ((vmh>=0) && (vmh<=2)) {
						vmhS = vmhString[vmh];
					}

					stream.println("CARD " + i + " " + CardUtil.cardName(i)+" is "+cardStatus[i]+" "
							+CARD_TO_STRING(cardStatus[i])+" ("+move+":"+vmhS+" pos "+pos+")");
				}
			}
		}
	}
	
	/**
	 * Unlike the state constructor, this does not set vmh, trump or isAlleinSpieler; the
	 * table-card branch reads the isAlleinSpieler already stored here, and it needs allocated
	 * arrays from clearGame.
	 */
	public void copyDeck(Deck deck, int currentPlayer,int alonePlayer,int ausspieler) {
		this.table[0] = (byte) deck.cardsOfTable(GamePosition.Vorhand);
		this.table[1] = (byte) deck.cardsOfTable(GamePosition.Mittelhand);
		this.table[2] = (byte) deck.cardsOfTable(GamePosition.Hinterhand);
		
		// dropSkat is called on the caller's deck, so that deck is changed before the cards are
		// read.
		deck.dropSkat();
		int i;
		// Only cards found in the deck are overwritten; entries not reached here keep their
		// earlier status, so clear the snapshot first for a fresh classification.
		for (i=0;i<32;i++) {
			int card = deck.card(i) ;
			if (card>=0) {
				int plIdx = i/10;
				if (plIdx==3) {
					cardStatus[card] = CARD_SKAT;
				} else if (plIdx==currentPlayer) {
					cardStatus[card] = CARD_US;
				} else if (plIdx==(currentPlayer+1)%3) {
					cardStatus[card] = CARD_NEXT;
				} else {
					cardStatus[card] = CARD_PREV;
				}
			}
		}

		for (i=0; i<2; i++) {
			int card = deck.cardOfDroppedSkat(i);
			if (card>=0) {
				cardStatus[card] = CARD_SKAT;
			}
		}

		for (i=0;i<3;i++) {
			// Seats come from ausspieler rather than a game state, so player i's table slot
			// depends on who led the trick.
			GamePosition pos = PlayerUtil.position2vmh(i,ausspieler);
			int card = table[pos.value()];
			if (card>=0) {
				if (i==currentPlayer) {
					cardStatus[card] = CARD_TABLE_FRIEND;
				} else if (i==alonePlayer) {
					cardStatus[card] = CARD_TABLE_FOE;
				} else { //currentPlayer is alone to play?
					if (this.isAlleinSpieler) {
						cardStatus[card] = CARD_TABLE_FOE;
					} else {
						cardStatus[card] = CARD_TABLE_FRIEND;
					}
				}
			}
		}

		for (i=0;i<10;i++) {
			int card0 = deck.moveResult(i,GamePosition.Vorhand);
			int card1 = deck.moveResult(i,GamePosition.Mittelhand);
			int card2 = deck.moveResult(i,GamePosition.Hinterhand);

			if (card0>=0) {
				cardStatus[card0] = CARD_ALREADY_PLAYED;
			}
			if (card1>=0) {
				cardStatus[card1] = CARD_ALREADY_PLAYED;
			}
			if (card2>=0) {
				cardStatus[card2] = CARD_ALREADY_PLAYED;
			}
		}


		int sumAlone = 0; //alone player
		int sumOpp = 0;
		points = new int[3];
		tricksWon = new byte[3];

		for (i=0;i<10;i++) {
			
			int winnerMove = deck.moveWinner(i);
			int pointsMove = deck.movePoints(i);

			if (winnerMove >= 0) {
				points[winnerMove] += pointsMove;
				tricksWon[winnerMove] += 1;
			}

			if (winnerMove==alonePlayer) {
				sumAlone += pointsMove;
			} else {
				sumOpp += pointsMove;
			}
		}

		//skat points belong to the alone player
		sumAlone += deck.skatPoints();

		alonePoints = sumAlone;
		otherPoints = sumOpp;
	}
	
	public GameData copy() {
		return copy(null);
	}
	/**
	 * Copy this data
	 * 
	 * @param d GameData to copy into. if this is not fitting it is recreated
	 * @return d or a copy of this d
	 */
    public GameData copy(GameData d) {
    	// With no target a new empty instance is made; otherwise the target's arrays are reused
    	// when their lengths match, so no new arrays are allocated on repeated copies.
    	if (d==null) {
    		d = new GameData();
    	}
    	d.isHand = isHand;
    	d.vmh = vmh;
    	d.vmh_of_AlleinSpieler=vmh_of_AlleinSpieler;
    	d.isAlleinSpieler=isAlleinSpieler;
    	d.trump = trump;
    	d.alonePoints = alonePoints;
    	d.otherPoints = otherPoints;
        // A null source array makes the target array null too, keeping the null-wildcard rule of
        // equals intact.
        if (cardStatus == null) {
        	d.cardStatus = null;
        } else {
        if ((d.cardStatus==null) || (d.cardStatus.length != cardStatus.length)) {
        	d.cardStatus = Arrays.copyOf(cardStatus, cardStatus.length);
        } else {
            System.arraycopy( cardStatus, 0, d.cardStatus, 0, cardStatus.length );
        	}
        }
        if (table == null) {
        	d.table = null;
        } else {
        if ((d.table==null) || (d.table.length != table.length)) {
        	d.table = Arrays.copyOf(table, table.length);
        } else {
            System.arraycopy( table, 0, d.table, 0, table.length );
        	}
        }
        if (points == null) {
            d.points=null;
        } else {
        if ((d.points==null) || (d.points.length != points.length)) {
        	d.points = Arrays.copyOf(points, points.length);
        } else {
            System.arraycopy( points, 0, d.points, 0, points.length );
        	}
        }
        if (tricksWon == null) {
        	d.tricksWon=null;
        } else {
        if ((d.tricksWon==null) || (d.tricksWon.length != tricksWon.length)) {
        	d.tricksWon = Arrays.copyOf(tricksWon, tricksWon.length);
        } else {
            System.arraycopy( tricksWon, 0, d.tricksWon, 0, tricksWon.length );
        	}
        }
        
        return d;
    }
    
    /**
     * The arrays must already exist, since Arrays.fill fails on null; -1 marks empty table slots
     * and 0 marks unclassified cards.
     */
    public void clearPosition() {
    	this.vmh=0;
    	this.vmh_of_AlleinSpieler=0;
    	this.isAlleinSpieler=false;
    	this.trump = null;
    	this.alonePoints = 0;
    	this.otherPoints = 0;
    	this.isHand = false;
    	Arrays.fill(this.table,(byte) -1);
    	Arrays.fill(this.cardStatus,(byte) 0);
    	this.points = null;
    	this.tricksWon=null;
    }
    
    public void clearGame() {
    	// Allocation happens only when missing, so calling this again reuses the arrays and just
    	// resets them.
    	if (table==null) this.table = new byte[3];
    	if (cardStatus==null) this.cardStatus = new byte[32];
    	this.clearPosition();
    }

    /**
     * A card counts as the table suit when its own suit matches or, outside a Suite.Null game,
     * when it is a jack and trump is led; returns the led suit on the first match, or null if we
     * lead or hold none.
     */
    public Suite mustWeFollowSuite(List<Integer> ourCards) {
    	Suite suiteOfTable = suiteOfTable();
    	if (suiteOfTable==null) {
    		return null;
    	} else {
    		for (int card : ourCards) {
    	        CardType ct = CardUtil.cardType(card);
    	        Suite suite = CardUtil.cardSuite(card);
    	        if (ct==CardType.Jack) {
    	        	if (trump!=Suite.Null) {
    	        		suite = trump;
    	        	}
    	        }
    	    	if (suite == suiteOfTable) {
    	    		return suiteOfTable;
    	    	}
    		}
    	}
		return null;
    }

	/**
	 * Returns suite of table taking trump and trumpbuben into account.
	 * null if no table in the sense that the first card is undecided
	 * 
	 * @return
	 */
	public Suite suiteOfTable() {
		// Seat 0 leads, so there is no lead card to follow yet.
		if (this.vmh == 0) {
			return null; //undefined as first card on table
		}
        Suite trump = this.trump;
        Suite tableSuite = null;
        {
			// For any other seat, table slot 0 holds the lead card, and its suit decides what must
			// be followed.
			byte card1 = table[0];
        	Suite card1Suite = CardUtil.cardSuite(card1);
	        CardType card1Type = CardUtil.cardType(card1);
	        // A led jack counts as trump except in a Suite.Null game, where it keeps its own suit.
	        if (card1Type==CardType.Jack) {
	        	if (trump!=Suite.Null) {
	        		tableSuite = trump;
	        	} else {
	        		tableSuite = card1Suite;
	        	}
	        } else {
	        	tableSuite = card1Suite;
	        }
		}
        return tableSuite;
	}

	public boolean cardFollowsTable(int card) {
		return CardUtil.cardFollowsTable(suiteOfTable(),card,trump);
	}
	
	/**
	 * 
	 * @param card
	 * @return true if the card is trump in this game
	 */
	public boolean isTrump(int card) {
		boolean result = false;
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);
		// In a Suite.Null game nothing is trump; otherwise every jack is trump and so is every
		// card of the trump suit.
		if (trump != Suite.Null) {
			if (type == CardType.Jack) {
				result = true;
			} else
			if (suite == trump) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Returns the summed card values only when all three slots hold a card; if any slot is -1 the
	 * trick is still open and -1 is returned.
	 */
	public int pointsOfTable() {
        byte card1 = table[0];
        byte card2 = table[1];
        byte card3 = table[2];
        
        if ((card1 >= 0) && (card2 >= 0) && (card3 >= 0)) {
        	int value1 = CardUtil.getCardValue(CardUtil.cardType(card1));
        	int value2 = CardUtil.getCardValue(CardUtil.cardType(card2));
        	int value3 = CardUtil.getCardValue(CardUtil.cardType(card3));
        	final int points = value1 + value2 + value3;
        	return points;
        }
		return -1; //not decided yet
	}
	
	/**
	 * Returns the winning table slot 0, 1 or 2, or -1 while a slot is empty; the beatsFirstCard
	 * results for the three card pairs decide it.
	 */
	public int whoWonTable() {
        byte card1 = table[0];
        byte card2 = table[1];
        byte card3 = table[2];
        
        if ((card1 >= 0) && (card2 >= 0) && (card3 >= 0)) {
        	Suite suite1 = CardUtil.cardSuite(card1);
        	CardType type1 = CardUtil.cardType(card1);
        	Suite suite2 = CardUtil.cardSuite(card2);
        	CardType type2 = CardUtil.cardType(card2);
        	Suite suite3 = CardUtil.cardSuite(card3);
        	CardType type3 = CardUtil.cardType(card3);
        	
        	boolean beat21 = CardUtil.beatsFirstCard(card1, card2, this.trump);
        	boolean beat31 = CardUtil.beatsFirstCard(card1, card3, this.trump);
        	boolean beat32 = CardUtil.beatsFirstCard(card2, card3, this.trump);
        	
        	// Slot 1 wins when it beats slot 0 and either slot 2 does not beat slot 0 or slot 2
        	// does not beat slot 1; if slot 2 beats both, slot 2 wins below, e.g. beat21, beat31
        	// and beat32 all true give 2.
        	if (beat21) {
        		if (beat31 && !beat32) {
        			return 1; //middlehand won
        		} else if (!beat31) {
        			return 1; //middlehand won
        		}
        	}
        	if (beat31) {
        		if (beat21 && beat32) {
        			return 2; //backhand won
        		} else if (!beat21) {
        			return 2; //backhand won
        		}
        	}
        	//first card holds the trick
        	return 0;
        }
		return -1; //not decided yet
	}

	/**
	 * Rollback the current position using the global sequence counter. Every card with a set
	 * sequence entry is given back to the hand of the player who played it, seen from currentPlayer.
	 * The cards already lying on the table are taken back as well and the table is cleared.
	 * 
	 * @param sequence
	 * @param currentPlayer
	 */
	public void rollback(final byte[] sequence,int currentPlayer) {
		// Seats relative to the viewer: nextPos is the player after currentPlayer and prevPos the
		// one before, matching the CARD_NEXT and CARD_PREV split used when dealing.
		int nextPos = (currentPlayer+1)%3;
		int prevPos = (currentPlayer+2)%3;
		for (int i=0;i<cardStatus.length;i++) {
			// A nonzero sequence entry marks a card that was played; it goes back to the hand of
			// the seat decoded from the sequence.
			if (sequence[i] != 0) {
				int move = GameHistory.moveFromSequence(sequence, i);
				int pos = GameHistory.posFromSequence(sequence, i);
				int vmh = GameHistory.vmhFromSequence(sequence, i);
				if (pos==currentPlayer) {
					cardStatus[i] = GameData.CARD_US;
				} else if (pos==nextPos) {
					cardStatus[i] = GameData.CARD_NEXT;
				} else if (pos==prevPos) {
					cardStatus[i] = GameData.CARD_PREV;
				}
			}
		}
		// Here vmh is the field, not the loop's local; at seat 1 the card in slot 0 came from the
		// previous player, and at seat 2 slot 0 came from the next player and slot 1 from the
		// previous one.
		if (vmh == 1) {
	        cardStatus[table[0]] = GameData.CARD_PREV;
	        table[0] = -1;
		} else if (vmh == 2) {
	        cardStatus[table[0]] = GameData.CARD_NEXT;
	        cardStatus[table[1]] = GameData.CARD_PREV;
	        table[0] = -1;
	        table[1] = -1;
		}

		// points and tricksWon must be non-null here, since Arrays.fill fails on a null array.
		alonePoints = 0;
		otherPoints = 0;
		Arrays.fill(points, 0);
		Arrays.fill(tricksWon, (byte) 0);
	}


}
