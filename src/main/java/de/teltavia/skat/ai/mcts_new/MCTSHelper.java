package de.teltavia.skat.ai.mcts_new;

import de.teltavia.skat.ai.druecken.DrueckColorMCTSAgent;
import de.teltavia.skat.ai.reizen.MCTSRZ.ReizGrandMCTSRZ;
import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.ai.reizen.oldRZ.ReizColorOldRZ;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * providing static tools for MCTS algos
 */
public class MCTSHelper
{
	// randomization specifics
	private static final int EXCLUDE_LOCK_US = 1;
	private static final int EXCLUDE_LOCK_TABLE = 1<<1;
	private static final int EXCLUDE_LOCK_POS = 1<<2;	// positioned cards can be dealt out just one more time...
	private static final int EXCLUDE_LOCK_SKAT = 1<<3;
	/**
	 * Lock values below this are hard locks (card never moves); values at or above it are soft
	 * locks that only bar a card from one or both opponent hands, tested bitwise in canSwap.
	 */
	private static final int EXCLUDE_LOCK_SOFT_LIMIT = 0b00010000;
	/**
	 * Aliases share values: PARTNER and PREV are both 16, ALONE and NEXT both 32, so which name
	 * applies depends only on which status canSwap compares against.
	 */
	private static final int EXCLUDE_LOCK_PARTNER_PL = EXCLUDE_LOCK_SOFT_LIMIT;
	private static final int EXCLUDE_LOCK_PREV_PL = EXCLUDE_LOCK_SOFT_LIMIT;
	private static final int EXCLUDE_LOCK_ALONE_PL = 0b00100000;
	private static final int EXCLUDE_LOCK_NEXT_PL = EXCLUDE_LOCK_ALONE_PL;
	/**
	 * Both soft bits together (16 | 32), so a card void in both hands fails both bitwise checks in
	 * canSwap.
	 */
	private static final int EXCLUDE_LOCK_BOTH_PL = 0b00110000;
	
	/**
	 * Chance per swap count of trying another swap: the loop goes on while nextInt(100) <= entry,
	 * so entry 100 always goes on and entry 75 goes on for 76 of 100 draws.
	 */
	private static final int [] propSwapImprove = new int[] {100,100,75,50,33,25,15,10,5,5,5,0,0};
	private static final int SHUFFLE_AMOUNT = 5;
	private static final int SWAP_AMOUNT = 10;
	

	private static String EXCLUDE2STRING(int e)
	{
		// Because aliases share values, 16 always prints as PARTNER_PL and 32 as ALONE_PL; the
		// PREV and NEXT branches are never reached.
		return e==0 ? "OK" : e==EXCLUDE_LOCK_US ? "EXCLUDE_LOCK_US" : e==EXCLUDE_LOCK_TABLE ? "EXCLUDE_LOCK_TABLE" : e==EXCLUDE_LOCK_POS ?"EXCLUDE_LOCK_POS" : e==EXCLUDE_LOCK_SKAT ?"EXCLUDE_LOCK_SKAT" : e==EXCLUDE_LOCK_PARTNER_PL ? "EXCLUDE_LOCK_PARTNER_PL" : e==EXCLUDE_LOCK_ALONE_PL ? "EXCLUDE_LOCK_ALONE_PL" : e==EXCLUDE_LOCK_PREV_PL ? "EXCLUDE_LOCK_PREV_PL" : e==EXCLUDE_LOCK_NEXT_PL?"EXCLUDE_LOCK_NEXT_PL" : e==EXCLUDE_LOCK_BOTH_PL ? "EXCLUDE_LOCK_BOTH_PL" : "NA";
	}
	
	/*************************** randomize iteration deck
	 * 
	 *************************************************************************************************************/

	/**
	 * Tries to randomize the given DeckProperties, grabbed by MCTS, according
	 * to current info.<br>
	 * Hence it becomes a status quo of a potential remaining game.<br>
	 * Note: It is intended to grab 'ROLL FORWARDED' DeckProperties and build a
	 * totally new playing deck WITHOUT roll backwarding it at any stage. The
	 * cards do not (!) require being set in the current playing card status!!!
	 * 
	 * @param dp
	 * @param rnd
	 * @return true: successful, false: impossible
	 */
	public static boolean randomizeDeck(DeckProperties dp, Random rnd)
	{

		// allocate a random card deck
		boolean ok = true;
		// Both helpers always return true here, so the result is never false.
		if (dp.isAlleinSpieler())
		{
			ok = createRndDecksAlone(dp, rnd);
		}
		else
		{
			ok = createRndDecksNotAlone(dp, rnd);
		}

		return ok;
	}

	/**
	 * create empty deck and fill players' decks
	 * 
	 * @param dp
	 * @param rnd
	 * @return
	 */
	private static boolean createRndDecksAlone(DeckProperties dp, Random rnd)
	{
		int[] excluderCards = new int[32];

		boolean isHand = dp.data.isHand;
		int posUs = dp.history.playerPos;
		int posNext = (posUs + 1) % 3;
		int posPrev = (posUs + 2) % 3;

		int ptsIn = 0;
		
		// check what we already know
		for (int i = 0; i < dp.data.cardStatus.length; i++)
		{
			if (dp.data.cardStatus[i] == 4)
			{
				ptsIn += CardUtil.getCardValue(CardUtil.cardType(i));
				if (!isHand)
				{
					// In a non-hand game the skat stays put; in a hand game skat cards stay
					// unlocked and may be shuffled, which is what the points delta below covers.
					excluderCards[i] = EXCLUDE_LOCK_SKAT;
				}
			}
			else if (dp.data.cardStatus[i] == 1)
			{
				excluderCards[i] = EXCLUDE_LOCK_US;
			}
			else if (dp.data.cardStatus[i] == 7 || dp.data.cardStatus[i] == 6)
			{
				excluderCards[i] = EXCLUDE_LOCK_TABLE;
			}
			else if (dp.history.sequence[i] != 0)
			{
				// Clears the path for positioned cards: they get a hard lock and are not moved.
				GameHistory.posFromSequence(dp.history.sequence, i);
				excluderCards[i] = EXCLUDE_LOCK_POS;
			}

			// also check for fehlfarben
			Suite suite = CardUtil.suiteOfTable(i, dp.trump());
			if (excluderCards[i] == 0)
			{
				if (dp.history.hasFehlfarbe(posNext, suite) && dp.history.hasFehlfarbe(posPrev, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_BOTH_PL;
				}
				else if (dp.history.hasFehlfarbe(posNext, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_NEXT_PL;
				}
				else if (dp.history.hasFehlfarbe(posPrev, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_PREV_PL;
				}
			}
		}

		// prepare a list of valid cards that we can match in our deck
		ArrayList<Integer> validCardIndices = new ArrayList<Integer>();
		for (int i = 0; i < excluderCards.length; i++)
		{
			// premium only for our 16 cards but cards of other player are also
			// allowed
			if (excluderCards[i] == 0 || excluderCards[i] >= EXCLUDE_LOCK_SOFT_LIMIT)
			{
				validCardIndices.add(i);
			}
		}

		// shuffle until all cards are on correct position
		for (int i = 0 ; i < SHUFFLE_AMOUNT; i++)
		{
			// Exactly SHUFFLE_AMOUNT passes; cardIdx is reshuffled in place each pass, so every
			// pass visits cards in a new order.
			shuffleDeck(dp.data.cardStatus, excluderCards, validCardIndices, 2, 3, rnd);
		}
		
		int ptsOut = 0;
		// check what we have calculated as new status
		for (int i = 0; i < dp.data.cardStatus.length; i++)
		{
			if (dp.data.cardStatus[i] == 4)
			{
				ptsOut += CardUtil.getCardValue(CardUtil.cardType(i));
			}
		}
		
		// Skat points change by what the shuffle moved in or out, e.g. skat 10+11=21 before and
		// 4+0=4 after gives alonePoints += -17.
		dp.data.alonePoints += ptsOut - ptsIn;
		
		return true;
	}
	
	/**
	 * create empty deck and fill players' decks
	 * 
	 * @param dp
	 * @param rnd
	 * @return
	 */
	private static boolean createRndDecksNotAlone(DeckProperties dp, Random rnd)
	{
		Suite trump = dp.trump();
		
		int[] excluderCards = new int[32];

		boolean isHand = dp.data.isHand;
		
		int vmhAlone = dp.vmh_of_AlleinSpieler();
		int vmh = dp.vmh();
		int posAlone = 0;
		int posPartner = -1;
		int posUs = dp.history.playerPos;
		int posNext = (posUs + 1) % 3;
		int posPrev = (posUs + 2) % 3;
		int pos3=-1;
		
		// reflect cases of player position
		byte status_for_alone = -1;	// status of alonePL
		byte status_for_partner = -1;

		// Status values for the alone player and partner depend on which side of us the alone
		// player sits; if neither matches, both stay -1.
		if(vmhAlone == (vmh + 1) % 3)
		{
			status_for_alone = 2;
			status_for_partner = 3;
			posAlone = posNext;
			posPartner = posPrev;
			pos3 = (vmh + 2) % 3;
		}
		else if(vmhAlone == (vmh + 2) % 3)
		{
			status_for_alone = 3;
			status_for_partner = 2;
			posAlone = posPrev;
			posPartner = posNext;
			pos3 = (vmh + 1) % 3;
		}
		else
		{
			System.err.println("POS ERR");
		}

		int ptsIn = 0;

		// check what we already know
		for (int i = 0; i < dp.data.cardStatus.length; i++)
		{
			if (dp.data.cardStatus[i] == 4)
			{
				ptsIn += CardUtil.getCardValue(CardUtil.cardType(i));
			}
			else if (dp.data.cardStatus[i] == 1)
			{
				excluderCards[i] = EXCLUDE_LOCK_US;
			}
			else if (dp.data.cardStatus[i] == 7 || dp.data.cardStatus[i] == 6)
			{
				excluderCards[i] = EXCLUDE_LOCK_TABLE;
			}
			else if (dp.history.sequence[i] != 0)
			{
				excluderCards[i] = EXCLUDE_LOCK_POS;
			}
			

			Suite suite = CardUtil.cardSuite(i);
			CardType type = CardUtil.cardType(i);

			// now distribute Jacks to Grand as a suite if trump color is known!
			if(type == CardType.Jack && trump != Suite.Null)
				suite = trump;
			
			
			if (excluderCards[i] == 0)
			{
				if (dp.history.hasFehlfarbe(posAlone, suite) && dp.history.hasFehlfarbe(posPartner, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_BOTH_PL;
				}
				else if (dp.history.hasFehlfarbe(posPartner, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_PARTNER_PL;
				}
				else if (dp.history.hasFehlfarbe(posAlone, suite))
				{
					excluderCards[i] = EXCLUDE_LOCK_ALONE_PL;
				}
			}
		}

		ArrayList<Integer> noSkatAlone = new ArrayList<Integer>();
		// prepare a list of valid cards that we can match in our deck
		ArrayList<Integer> validCardIndices = new ArrayList<Integer>();
		for (int i = 0; i < excluderCards.length; i++)
		{
			// premium only for our 16 cards but cards of other player are also
			// allowed
			if (excluderCards[i] == 0 || excluderCards[i] >= EXCLUDE_LOCK_SOFT_LIMIT)
			{
				validCardIndices.add(i);
			}
			
			// also record those cards that are not in the skat
			if(excluderCards[i] > 0 && excluderCards[i] < EXCLUDE_LOCK_SOFT_LIMIT)
			{
				noSkatAlone.add(i);
			}
		}

		// shuffle until all cards are on correct position
		for (int i = 0 ; i < SHUFFLE_AMOUNT; i++)
		{
			shuffleDeck(dp.data.cardStatus, excluderCards, validCardIndices, status_for_alone,status_for_partner, rnd);
		}

		// now devide alone's cards on hand and skat!!!
		// we have to reclassify all cards into arrays and then replace the rollForward arrays
		
		
		ArrayList<Integer> possibleSwapAlone = new ArrayList<Integer>();
		ArrayList<Integer> possibleSwapPartner = new ArrayList<Integer>();
		for (int i = 0; i < 32; i++)
		{
			// Only unlocked cards are offered for improvement swaps, so improveAlone never breaks
			// a void lock.
			if (excluderCards[i] == 0 && dp.data.cardStatus[i] == status_for_alone)
			{
				possibleSwapAlone.add(i);
			}
			if (excluderCards[i] == 0 && dp.data.cardStatus[i] == status_for_partner)
			{
				possibleSwapPartner.add(i);
			}
		}
		improveAlone(dp,possibleSwapAlone, possibleSwapPartner, status_for_alone, status_for_partner, rnd, trump, isHand);
								
		
		
		
		// push back two cards if not done already
		// note: we just cascade somehow. Maybe there are better ways choosing
		// these cards...
		if (!isHand)
		{
			// use special deck from alone's perspective
			DeckProperties rollDP = dp.copy(false);
			rollDP.debugInit(false);
			rollDP.rollback(false);	// back to beginning, but without a lock
			rollDP.rollToAlleinspieler(false);
			
			DrueckColorMCTSAgent drueck = new DrueckColorMCTSAgent(noSkatAlone);
			int[] dr = drueck.calculate(rollDP);

			int skCnt = 0;
			// Normalise the agent's answer so that a single valid pick is always in dr[0];
			// negative entries mean no pick.
			if(dr[0]<0 && dr[1]>=0)
			{
				int z=dr[0];
				dr[0]=dr[1];
				dr[1]=z;
			}
			
			// With no pick, the first two current skat cards (lowest index) are kept in the skat.
			if(dr[0]<0 && dr[1]<0)
			{
				for(int i=0;i<dp.data.cardStatus.length;i++)
				{
					if(dp.data.cardStatus[i]==4)
					{
						dr[skCnt] = i;
						skCnt++;
						if(skCnt==2)
							break;
					}
				}
			}
			else if(dr[1]<0)
			{
				for(int i=0;i<dp.data.cardStatus.length;i++)
				{
					if(dr[0]!=i && dp.data.cardStatus[i]==4)
					{
						dr[1] = i;
						break;
					}
				}
			}
			
			// Fewer than two skat cards to fall back on ends the process.
			if(dr[0]<0 || dr[1]<0)
			{
				System.err.println("Serious error in mcts druecken");
				System.exit(1);
			}
			
			// move current skat cards to the alone player's hand
			for (int i = 0; i < dp.data.cardStatus.length; i++)
			{
				if (dp.data.cardStatus[i] == 4)
				{
					dp.data.cardStatus[i] = status_for_alone;
				}
			}
			
			// put these 2 cards back to the original position
			dp.data.cardStatus[dr[0]]=4;
			dp.data.cardStatus[dr[1]]=4;
		}

		
		// Counted after druecken, so the delta covers both the shuffle and the pushed-back cards.
		int ptsOut = 0;
		// check what we have calculated as new status
		for (int i = 0; i < dp.data.cardStatus.length; i++)
		{
			if (dp.data.cardStatus[i] == 4)
			{
				ptsOut += CardUtil.getCardValue(CardUtil.cardType(i));
			}
		}
		
		dp.data.alonePoints += ptsOut - ptsIn;

		
		return true;
	}
	
	
	/**
	 * Same druecken step as in createRndDecksNotAlone, but the agent decides on aloneDP while
	 * workerDP is changed; does nothing in a hand game.
	 */
	public static void druckCardsForalone(DeckProperties aloneDP, DeckProperties workerDP, boolean isHand,ArrayList<Integer> noSkatAlone
								, byte status_for_alone)
	{
		if (!isHand)
		{
			// we only need aloneDP and results for the other player cards - let's see
			int ptsIn = 0;
			for (int i = 0; i < workerDP.data.cardStatus.length; i++)
			{
				if (workerDP.data.cardStatus[i] == 4)
				{
					ptsIn += CardUtil.getCardValue(CardUtil.cardType(i));
				}
			}

			DrueckColorMCTSAgent drueck = new DrueckColorMCTSAgent(noSkatAlone);
			int[] dr = drueck.calculate(aloneDP);

			int skCnt = 0;
			if (dr[0] < 0 && dr[1] >= 0)
			{
				int z = dr[0];
				dr[0] = dr[1];
				dr[1] = z;
			}

			if (dr[0] < 0 && dr[1] < 0)
			{
				for (int i = 0; i < workerDP.data.cardStatus.length; i++)
				{
					if (workerDP.data.cardStatus[i] == 4)
					{
						dr[skCnt] = i;
						skCnt++;
						if (skCnt == 2)
							break;
					}
				}
			} else if (dr[1] < 0)
			{
				for (int i = 0; i < workerDP.data.cardStatus.length; i++)
				{
					if (dr[0] != i && workerDP.data.cardStatus[i] == 4)
					{
						dr[1] = i;
						break;
					}
				}
			}
				
			System.out.println("Drueck for alone "+CardUtil.cardListToString(dr)+ " blocked "+CardUtil.cardListToString(noSkatAlone));
			
			if (dr[0] < 0 || dr[1] < 0)
			{
				System.err.println("Serious error in druecken");
				System.exit(1);
			}
			

			// replace cardstati in workerDP with those in alonePL position
			for (int i = 0; i < workerDP.data.cardStatus.length; i++)
			{
				if (workerDP.data.cardStatus[i] == 4)
				{
					workerDP.data.cardStatus[i] = status_for_alone;
				}
			}

			// put these 2 cards back to the original position
			workerDP.data.cardStatus[dr[0]] = 4;
			workerDP.data.cardStatus[dr[1]] = 4;

			int ptsOut = 0;
			// check what we have calculated as new status
			for (int i = 0; i < workerDP.data.cardStatus.length; i++)
			{
				if (workerDP.data.cardStatus[i] == 4)
				{
					ptsOut += CardUtil.getCardValue(CardUtil.cardType(i));
				}
			}

			workerDP.data.alonePoints += ptsOut - ptsIn;

		}  
	}
	
	/**
	 * PremiumImprovement for the alone player
	 * @param dp
	 * @param possibleSwapAlone
	 * @param possibleSwapPartner
	 * @param statAlone
	 * @param statPartner
	 * @param rnd
	 * @param trump
	 * @param isHand
	 */
	private static void improveAlone(DeckProperties dp
										,List<Integer> possibleSwapAlone, List<Integer> possibleSwapPartner
										,int statAlone, int statPartner
										,Random rnd, Suite trump,boolean isHand)
	{
		// Nothing to swap if either side has no unlocked card.
		if (possibleSwapAlone.size() == 0 || possibleSwapPartner.size() == 0)
			return;

		byte rollStatPartner = 0;
		if (statAlone == 2)
			rollStatPartner = 2;
		if (statAlone == 3)
			rollStatPartner = 3;

		DeckProperties rollDP = dp.copy(false);
		rollDP.debugInit(false);
		rollDP.rollback(false);	
		rollDP.rollToAlleinspieler(false);
		
		ReizAgentBase rz = null;
		if (dp.trump() == Suite.Grand)
		{
			rz = new ReizGrandMCTSRZ(true,false);
		} else
		{
			rz = new ReizColorOldRZ(trump, true,false);
		}

		
		int swapCnt = 0;
		// try more swaps in order to improve bidding
		while (true)
		{
			int r = rnd.nextInt(100);

			// try less and less swaps
			if (r > propSwapImprove[swapCnt])
				break;

			
			rollDP.debugInit(false);

			// Stop swapping as soon as the bidding agent returns a result for the alone hand in
			// rollDP.
			ReizResult rzres = rz.bid(rollDP, true, 0, false,0);
			if (rzres != null)
				break;
			 

			Collections.shuffle(possibleSwapAlone, rnd);
			Collections.shuffle(possibleSwapPartner, rnd);

			int foundP = -1;
			int foundPri2 = -1;
			for (int card : possibleSwapPartner)
			{
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);

				boolean good = false;
				if (ct == CardType.Jack)
					good = true;
				// if color bid, adding all trump cards first
				if (ct == CardType.Jack || s == trump)
				{
					good = true;
				}
				
				// Keeps the last ace seen before the first trump hit, used only if no trump card
				// is found.
				if(ct==CardType.Ace)
					foundPri2 = card;
				
				if (good)
				{
					foundP = card;
					break;
				}
			}
			// fall back to an ace if no trump card was found
			if(foundP<0)
				foundP = foundPri2;
			
			int foundA = -1;
			for (int card : possibleSwapAlone)
			{
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);

				boolean bad = false;

				// Only low side cards (7, 8, 9, Queen, King) are given away; Aces, Tens, Jacks and
				// trumps stay with the alone player.
				if (ct != CardType.Jack && s != trump)
				{
					if (ct == CardType.Seven || ct == CardType.Eight || ct == CardType.Nine || ct == CardType.Queen
						|| ct == CardType.King)
						bad = true;
				}

				if (bad)
				{
					foundA = card;
					break;
				}
			}

			// swap the two found cards
			if (foundA < 0 || foundP < 0)
				break;
			
			possibleSwapAlone.remove((Integer) foundA);
			possibleSwapPartner.remove((Integer) foundP);
			// rollDP is kept in step with dp so the next bid check sees the new hand.
			rollDP.data.cardStatus[foundA] = rollStatPartner;
			rollDP.data.cardStatus[foundP] = 1;	// this will guarantee later matching because we are reflecting the bid perspective here
			
			// dp is updated with the real player statuses; rollDP above uses the alone player's
			// own perspective.
			dp.data.cardStatus[foundA] = (byte) statPartner;
			dp.data.cardStatus[foundP] = (byte) statAlone;

			swapCnt++;
		}

	}
	
	
	
	
	
	
	
	/************************************************* Generic Organizer methods
	 * 
	 *************************************************************************************************************/

	/**
	 * Try to switch cards, by searching excluded cards (corresponding lock info
	 * and CARDSTAT status comes into mind) and therefore also increased chance
	 * to place card on correct position, by scrambling cards randomly.
	 * 
	 * @param cardStatus
	 * @param excluderCards
	 * @param cardIdx
	 *            array with indices of all cards we are allowed to organize
	 * @param statAlone
	 * @param statPartner
	 * @param rnd
	 */
	private static void shuffleDeck(byte[] cardStatus, int[] excluderCards, List<Integer> cardIdx, int statAlone, int statPartner,
							Random rnd)
	{
		// shuffle cards first
		Collections.shuffle(cardIdx, rnd);

		// start from the back of list
		int max = cardIdx.size() - 1;
		// Walks the shuffled list from the back; index 0 is only ever chosen as a swap partner.
		for (int i = max; i >= 1; i--)
		{
			int pos = i;

			// Up to SWAP_AMOUNT random partners from [0, i]; the first one canSwap allows is
			// taken, otherwise this position keeps its status.
			for (int j = 0; j < SWAP_AMOUNT; j++)
			{
				// swapIdx may equal i, which swaps a card with itself and still ends the tries for
				// this position.
				int swapIdx = rnd.nextInt(i + 1);


				int cardIdx1 = cardIdx.get(pos);
				int cardIdx2 = cardIdx.get(swapIdx);

				byte stat1 = cardStatus[cardIdx1];
				byte stat2 = cardStatus[cardIdx2];
				// currently same position is allowed but we could do better
				// maybe...
				int excl1 = excluderCards[cardIdx1];
				int excl2 = excluderCards[cardIdx2];

				if (canSwap(stat1, stat2, excl1, excl2, statAlone, statPartner))
				{
					// Only the statuses are exchanged; the order of cardIdx is left alone.
					cardStatus[cardIdx1] = stat2;
					cardStatus[cardIdx2] = stat1;
					break;
				}
			}
		}
	}

	/**
	 * Try to swap card until this is excluded due to restrictions at one
	 * position, the cards belong to.<br>
	 * We do not check for POS card already fixed in a position, because they
	 * will never be scrambled.
	 * 
	 * @param cardStat1
	 *            position 1
	 * @param cardStat2
	 *            position 2
	 * @param excl1
	 * @param excl2
	 * @param statAlone
	 * @param statPartner
	 * @return true if the two cards may be swapped
	 */
	private static boolean canSwap(byte cardStat1, byte cardStat2, int excl1, int excl2, int statAlone, int statPartner)
	{
		boolean swappable = true;
		// EXCLUDE_LOCK_SKAT matches none of these checks, so such a card would be swappable; it
		// never reaches here because validCardIndices leaves it out.
		if (excl1 != 0 || excl2 != 0)
		{
			// hard locked cards (US, TABLE, POS) are never swapped
			if (excl1 == EXCLUDE_LOCK_US || excl1 == EXCLUDE_LOCK_TABLE || excl1 == EXCLUDE_LOCK_POS
					|| excl2 == EXCLUDE_LOCK_US || excl2 == EXCLUDE_LOCK_TABLE || excl2 == EXCLUDE_LOCK_POS)
			{
				swappable = false;
			}
			// check for pl restriction order -> if pl does not know fehlfarbe, check whether we must swap anywhere
			else if (cardStat1 == statAlone && (excl2 & EXCLUDE_LOCK_ALONE_PL) != 0)
			{
				swappable = false;
			} else if (cardStat2 == statAlone && (excl1 & EXCLUDE_LOCK_ALONE_PL) != 0)
			{
				swappable = false;
			} else if (cardStat1 == statPartner && (excl2 & EXCLUDE_LOCK_PARTNER_PL) != 0)
			{
				swappable = false;
			} else if (cardStat2 == statPartner && (excl1 & EXCLUDE_LOCK_PARTNER_PL) != 0)
			{
				swappable = false;
			}
		}
		// NO LOCK for eatch card, go for it
		else
		{
			// NOTE: swap always, even if already at correct position for
			// diversity reasons
		}

		return swappable;
	}


	
}
