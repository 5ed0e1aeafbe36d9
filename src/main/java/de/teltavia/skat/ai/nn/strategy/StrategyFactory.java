/*
 * Assembles ordered lists of freshly constructed StrategyBase instances that a caller can choose
 * from, with one builder for normal games and one for Ramsch. Both builders branch first on vmh,
 * split into zero and every other value, then on boolean flags that add or swap whole groups of
 * strategies. Most groups repeat one strategy class once per FarbLaenge value, in a fixed order.
 * The only shared state is two private static fields that createRamsch reads; neither builder
 * writes them. Each call returns a new ArrayList with new objects, so callers may change the list
 * without affecting later calls.
 */
package de.teltavia.skat.ai.nn.strategy;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.nn.strategy.mh.Abwerfen;
import de.teltavia.skat.ai.nn.strategy.mh.AbwerfenHoch;
import de.teltavia.skat.ai.nn.strategy.mh.AbwerfenLow;
import de.teltavia.skat.ai.nn.strategy.mh.AbwerfenMiddle;
import de.teltavia.skat.ai.nn.strategy.mh.Bedienen;
import de.teltavia.skat.ai.nn.strategy.mh.BedienenReverse;
import de.teltavia.skat.ai.nn.strategy.mh.Buttern10X;
import de.teltavia.skat.ai.nn.strategy.mh.ButternMiddle2;
import de.teltavia.skat.ai.nn.strategy.mh.EinstechenMitTrumpf;
import de.teltavia.skat.ai.nn.strategy.mh.FarbeUebernehmen;
import de.teltavia.skat.ai.nn.strategy.mh.MitBubeStechen;
import de.teltavia.skat.ai.nn.strategy.mh.MitBubeUebernehmen;
import de.teltavia.skat.ai.nn.strategy.v.BubeAusspielenFarbe;
import de.teltavia.skat.ai.nn.strategy.v.BubeHochAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.BubeMitteAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.BubeNiedrigAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.Endanger10OrTrumpAce;
import de.teltavia.skat.ai.nn.strategy.v.FarbeMittelAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.FarbeNiedrigAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.FarbeNiedrigAusspielenRamschV;
import de.teltavia.skat.ai.nn.strategy.v.HoheKarteAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.HoheKarteAusspielenAlone;
import de.teltavia.skat.ai.nn.strategy.v.HoheKarteAusspielenGrandOpp;
import de.teltavia.skat.ai.nn.strategy.v.HoheKarteAusspielenRamsch;
import de.teltavia.skat.ai.nn.strategy.v.KaroBubeAusspielen;
import de.teltavia.skat.ai.nn.strategy.v.KarteAusspielenRamsch;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are declared, so callers use the class without creating an instance.
 */
public class StrategyFactory {
	
	/**
	 * The seven types in this array drive the loop in createRamsch, giving seven times four
	 * KarteAusspielenRamsch entries when that loop runs.
	 */
	private static CardType[] ramschCardTypes = new CardType[]{CardType.Seven, CardType.Eight, CardType.Nine, CardType.Queen, CardType.King, CardType.Ten, CardType.Ace};
	
	/**
	 * createRamsch reads this flag, and no code in this class assigns it, so with its value of
	 * false createRamsch with vmh 0 always takes the HoheKarteAusspielenRamsch path.
	 */
	private static boolean useAllCards = false;
	
	/**
	 * Entries are appended in a fixed order, and the list size follows from the flags, so code
	 * that indexes into the result depends on this exact sequence.
	 */
	public static List<StrategyBase> create(int vmh, boolean isAlone, boolean doGrand, boolean considerAllCards){
		List<StrategyBase> result = new ArrayList<StrategyBase>();
		
		// Only vmh exactly 0 selects this group; any other value, including a negative one, falls
		// through to the else branch.
		if (vmh == 0) {
			result.add(new BubeHochAusspielen());
			result.add(new BubeNiedrigAusspielen());
			result.add(new KaroBubeAusspielen());
			// doGrand adds one extra entry here and also changes the group chosen further down
			// when isAlone is false.
			if (doGrand) {
				result.add(new BubeMitteAusspielen());
			}
			// Each of these constructors receives considerAllCards together with false as its
			// third argument, while createRamsch passes true for the same class.
			result.add(new FarbeMittelAusspielen(FarbLaenge.KURZE_FARBE, considerAllCards, false));
			result.add(new FarbeMittelAusspielen(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, false));
			result.add(new FarbeMittelAusspielen(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, false));
			result.add(new FarbeMittelAusspielen(FarbLaenge.LANGE_FARBE, considerAllCards, false));
			result.add(new FarbeMittelAusspielen(FarbLaenge.TRUMPF, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielen(FarbLaenge.KURZE_FARBE, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielen(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielen(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielen(FarbLaenge.LANGE_FARBE, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielen(FarbLaenge.TRUMPF, considerAllCards, false));
			// Exactly one of three five-entry groups follows, chosen by isAlone and then doGrand;
			// for example, isAlone false and doGrand true gives 3 + 1 + 10 + 6 = 20 entries, and
			// isAlone false with doGrand false gives 18.
			if (isAlone){
				result.add(new HoheKarteAusspielenAlone(FarbLaenge.KURZE_FARBE, considerAllCards, false));
				result.add(new HoheKarteAusspielenAlone(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, false));
				result.add(new HoheKarteAusspielenAlone(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, false));
				result.add(new HoheKarteAusspielenAlone(FarbLaenge.LANGE_FARBE, considerAllCards, false));
				result.add(new HoheKarteAusspielenAlone(FarbLaenge.TRUMPF, considerAllCards, false));
			}
			else{
				if (doGrand){
					result.add(new HoheKarteAusspielenGrandOpp(FarbLaenge.KURZE_FARBE, considerAllCards));
					result.add(new HoheKarteAusspielenGrandOpp(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
					result.add(new HoheKarteAusspielenGrandOpp(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
					result.add(new HoheKarteAusspielenGrandOpp(FarbLaenge.LANGE_FARBE, considerAllCards));
					result.add(new HoheKarteAusspielenGrandOpp(FarbLaenge.TRUMPF, considerAllCards));
					// Only this grand, not-alone combination adds a sixth entry to its group.
					result.add(new Endanger10OrTrumpAce());
				}
				else{
					result.add(new HoheKarteAusspielen(FarbLaenge.KURZE_FARBE, considerAllCards));
					result.add(new HoheKarteAusspielen(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
					result.add(new HoheKarteAusspielen(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
					result.add(new HoheKarteAusspielen(FarbLaenge.LANGE_FARBE, considerAllCards));
					result.add(new HoheKarteAusspielen(FarbLaenge.TRUMPF, considerAllCards));
				}
			}
		}
		else{
			// In this branch considerAllCards and doGrand are not read, and isAlone only decides
			// whether the final five entries are added.
			result.add(new FarbeUebernehmen(3));
			result.add(new FarbeUebernehmen(2));
			result.add(new FarbeUebernehmen(1));			
			result.add(new FarbeUebernehmen(0));
			result.add(new FarbeUebernehmen(4));
			// The three Abwerfen groups below each go through the same five FarbLaenge values,
			// giving fifteen entries, and they start from LANGE_FARBE rather than KURZE_FARBE.
			result.add(new Abwerfen(FarbLaenge.LANGE_FARBE, false, false));
			result.add(new Abwerfen(FarbLaenge.MITTLERE_FARBE_1, false, false));
			result.add(new Abwerfen(FarbLaenge.MITTLERE_FARBE_2, false, false));
			result.add(new Abwerfen(FarbLaenge.KURZE_FARBE, false, false));
			result.add(new Abwerfen(FarbLaenge.TRUMPF, false, false));
			result.add(new AbwerfenMiddle(FarbLaenge.LANGE_FARBE, false, false));
			result.add(new AbwerfenMiddle(FarbLaenge.MITTLERE_FARBE_1, false, false));
			result.add(new AbwerfenMiddle(FarbLaenge.MITTLERE_FARBE_2, false, false));
			result.add(new AbwerfenMiddle(FarbLaenge.KURZE_FARBE, false, false));
			result.add(new AbwerfenMiddle(FarbLaenge.TRUMPF, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.LANGE_FARBE, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.MITTLERE_FARBE_1, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.MITTLERE_FARBE_2, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.KURZE_FARBE, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.TRUMPF, false, false));
			// Together with the counts above, this branch has 5 + 15 + 4 + 3 + 4 = 31 entries
			// before the isAlone check, and 36 when isAlone is false.
			result.add(new Bedienen(3));
			result.add(new Bedienen(2));
			result.add(new Bedienen(1));
			result.add(new Bedienen(0));
			result.add(new EinstechenMitTrumpf(2));
			result.add(new EinstechenMitTrumpf(1));
			result.add(new EinstechenMitTrumpf(0));
			// All four suits are covered here, in the order Diamond, Heart, Spade, Club.
			result.add(new MitBubeStechen(Suite.Diamond));
			result.add(new MitBubeStechen(Suite.Heart));
			result.add(new MitBubeStechen(Suite.Spade));
			result.add(new MitBubeStechen(Suite.Club));
			if (!isAlone){
				// vmh 2 and every other nonzero value add the same five entries in the same order,
				// so the result of this block depends only on isAlone.
				if (vmh == 2){
					result.add(new ButternMiddle2(FarbLaenge.LANGE_FARBE, false));
					result.add(new ButternMiddle2(FarbLaenge.MITTLERE_FARBE_1, false));
					result.add(new ButternMiddle2(FarbLaenge.MITTLERE_FARBE_2, false));
					result.add(new ButternMiddle2(FarbLaenge.KURZE_FARBE, false));
					result.add(new Buttern10X());
				}
				else{
					result.add(new ButternMiddle2(FarbLaenge.LANGE_FARBE, false));
					result.add(new ButternMiddle2(FarbLaenge.MITTLERE_FARBE_1, false));
					result.add(new ButternMiddle2(FarbLaenge.MITTLERE_FARBE_2, false));
					result.add(new ButternMiddle2(FarbLaenge.KURZE_FARBE, false));
					result.add(new Buttern10X());
				}
				
			}
		}
		return result;
	}
	
	/**
	 * Unlike create, this builder takes no flags from the caller, and no FarbLaenge.TRUMPF entries
	 * appear in any Ramsch group.
	 */
	public static List<StrategyBase> createRamsch(int vmh){
		List<StrategyBase> result = new ArrayList<StrategyBase>();
		
		// This local value is held at false and passed to every constructor below that takes a
		// considerAllCards argument.
		boolean considerAllCards = false;
		if (vmh == 0) {
			// All four suits are covered here, in the order Club, Spade, Heart, Diamond, which is
			// the reverse of the MitBubeStechen order in create.
			result.add(new BubeAusspielenFarbe(Suite.Club));
			result.add(new BubeAusspielenFarbe(Suite.Spade));
			result.add(new BubeAusspielenFarbe(Suite.Heart));
			result.add(new BubeAusspielenFarbe(Suite.Diamond));
			
			// When this flag is set, the method returns early with 4 + 28 = 32 entries and skips
			// every group after the loop.
			if (useAllCards){
				for (CardType ct: ramschCardTypes){
					result.add(new KarteAusspielenRamsch(FarbLaenge.KURZE_FARBE, ct));
					result.add(new KarteAusspielenRamsch(FarbLaenge.MITTLERE_FARBE_1, ct));
					result.add(new KarteAusspielenRamsch(FarbLaenge.MITTLERE_FARBE_2, ct));
					result.add(new KarteAusspielenRamsch(FarbLaenge.LANGE_FARBE, ct));
				}
				return result;
			}
			// On the default path, vmh 0 gives five groups of four entries each, 20 in all.
			result.add(new HoheKarteAusspielenRamsch(FarbLaenge.KURZE_FARBE, considerAllCards));
			result.add(new HoheKarteAusspielenRamsch(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
			result.add(new HoheKarteAusspielenRamsch(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
			result.add(new HoheKarteAusspielenRamsch(FarbLaenge.LANGE_FARBE, considerAllCards));
			
			// The true third argument sets these entries apart from the ones create builds with
			// false.
			result.add(new FarbeMittelAusspielen(FarbLaenge.KURZE_FARBE, considerAllCards ,true));
			result.add(new FarbeMittelAusspielen(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, true));
			result.add(new FarbeMittelAusspielen(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, true));
			result.add(new FarbeMittelAusspielen(FarbLaenge.LANGE_FARBE, considerAllCards, true));
			
			// The two FarbeNiedrigAusspielenRamschV groups differ only in their third argument,
			// first false and then true, so each FarbLaenge appears twice.
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.KURZE_FARBE, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, false));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.LANGE_FARBE, considerAllCards, false));
			
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.KURZE_FARBE, considerAllCards, true));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, true));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, true));
			result.add(new FarbeNiedrigAusspielenRamschV(FarbLaenge.LANGE_FARBE, considerAllCards, true));
		}
		else{
			// For any nonzero vmh the list holds 3 + 5 + 4 + 12 = 24 entries.
			result.add(new MitBubeUebernehmen(0));
			result.add(new MitBubeUebernehmen(1));
			result.add(new MitBubeUebernehmen(2));
			
			// The argument order 3, 2, 1, 0, 4 matches the FarbeUebernehmen group in create.
			result.add(new FarbeUebernehmen(3));
			result.add(new FarbeUebernehmen(2));
			result.add(new FarbeUebernehmen(1));			
			result.add(new FarbeUebernehmen(0));
			result.add(new FarbeUebernehmen(4));
			
			result.add(new BedienenReverse(3));
			result.add(new BedienenReverse(2));
			result.add(new BedienenReverse(1));
			result.add(new BedienenReverse(0));
			
			// AbwerfenLow and AbwerfenMiddle get true as their third argument here, while
			// AbwerfenHoch keeps false as in create.
			result.add(new AbwerfenLow(FarbLaenge.LANGE_FARBE, false, true));
			result.add(new AbwerfenLow(FarbLaenge.MITTLERE_FARBE_1, false, true));
			result.add(new AbwerfenLow(FarbLaenge.MITTLERE_FARBE_2, false, true));
			result.add(new AbwerfenLow(FarbLaenge.KURZE_FARBE, false, true));
			result.add(new AbwerfenMiddle(FarbLaenge.LANGE_FARBE, false, true));
			result.add(new AbwerfenMiddle(FarbLaenge.MITTLERE_FARBE_1, false, true));
			result.add(new AbwerfenMiddle(FarbLaenge.MITTLERE_FARBE_2, false, true));
			result.add(new AbwerfenMiddle(FarbLaenge.KURZE_FARBE, false, true));
			result.add(new AbwerfenHoch(FarbLaenge.LANGE_FARBE, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.MITTLERE_FARBE_1, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.MITTLERE_FARBE_2, false, false));
			result.add(new AbwerfenHoch(FarbLaenge.KURZE_FARBE, false, false));
		}
		
		// Both vmh branches reach this return unless the useAllCards loop has already returned.
		return result;
	}

}
