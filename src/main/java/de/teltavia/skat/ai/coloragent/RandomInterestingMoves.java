package de.teltavia.skat.ai.coloragent;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.nn.strategy.generic.StrategyDirectCard;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Proposes up to two candidate cards for the search by simple card heuristics. No network is used;
 * color and grand correctors only thin out the legal cards.
 */
public class RandomInterestingMoves implements IMCTSInterestingMove {

  private ColorAgent colorAgent;
  private GrandAgent grandAgent;

  public String id() {
    return "RandomInterestingMoves";
  }

  public RandomInterestingMoves(Monitor _monitor, String _owner) {
	  colorAgent = new ColorAgent(_monitor, _owner);
	  grandAgent = new GrandAgent(_monitor, _owner);
	}

  /**
   * _selectedCards is reset to -1 and _signals to 0.5, so every chosen card carries the same
   * signal. With two or more legal cards both slot 0 and slot 1 are written.
   */
  @Override
  public void chooseInterestingMoves(DeckProperties _dp, Random _rnd, int[] _selectedCards, double[] _signals) {
  	
  	int vmh = _dp.vmh();
  	boolean alone = _dp.isAlleinSpieler();
  	Suite trump = _dp.trump();
  	Suite tableSuite = _dp.suiteOfTable();

  	/* Die möglichen Karten ermitteln */
  	int[] ucs = CardUtil.possibleCardValues(_dp.ourCards(), _dp.suiteOfTable(), _dp.trump());

  	/* Das Vorgehen bei Null- und Ramsch-Spielen ist verschieden */
  	AbstractNNAgent agent = null;
  	// For trumps that are neither grand nor color, agent stays null and the legal cards go through
  	// unfiltered.
  	if (trump.isGrand()) {
  		agent = grandAgent;
  	}
  	if (trump.isColor()) {
  		agent = colorAgent;
  	}

  	if (agent != null) {

  		/**
  		 * build all strategies and then compute strategy signals and use the correctors
  		 */
  		/* Man erstellt also alle direkten Karten-Strategien, die nach den Korrektoren
  		 * potenziell in Frage kommen könnten.
  		 */
  		List<StrategyBase> strategies = new LinkedList<>();
  		// One direct-card strategy per legal card, so corrector slot i refers to ucs[i].
  		for (int i=0; i < ucs.length; i++) {
  			int card = ucs[i];
  			StrategyDirectCard sdc = new StrategyDirectCard(card);
  			strategies.add(sdc);
  		}
  		
  		/* Die Korrektoren berechnen mit den hier abstimmend initialisierten Ergebnisse */
  		double[] computesCorrected = new double[ucs.length];
  		// Every card starts at 0.5. A card survives only while a corrector has not pushed its
  		// value below zero.
  		Arrays.fill(computesCorrected, 0.5d);
  		List<CorrectorBase> correctors = agent.correctors(vmh, alone);

  		WorldTransient.printDebug = false;

  		CorrectorData data = new CorrectorData(_dp, strategies);
  		for (CorrectorBase corrector : correctors) {
  			corrector.correct(this.id(), computesCorrected, data, _rnd);
  		}
  		WorldTransient.printDebug = false;

  		/*
  		 * Es wird abgefangen, wenn die Korrektoren keine Karte setzen wollen.
  	 	 * Hier soll aber einfach trotzdem weitergeführt werden, man soll halt
  	 	 * nur eine Karte setzen.
  	 	 */
  		int cntSignals = 0;
  		// With ucs {a, b, c} and corrected values {0.5, -1, 0.2}, ucs becomes {a, c}. If every
  		// value is negative, ucs keeps all cards.
  		for (int i=0; i < ucs.length; i++) {
  			if (computesCorrected[i] >= 0.0d) {
  				cntSignals++;
  			}
  		}
  		if (cntSignals > 0) {
  			int[] filteredCards = new int[cntSignals];
  			int filteredCount = 0;
  			for (int i=0; i < ucs.length; i++) {
  				if (computesCorrected[i] >= 0.0d) {
  					filteredCards[filteredCount] = ucs[i];
  					filteredCount++;
  				}
  			}
  			ucs = filteredCards;
  		}
  	}
  	
  	Arrays.fill(_selectedCards, -1);
  	Arrays.fill(_signals, 0.5d);

  	if (ucs.length >= 2) {
  		if (alone) {
  			/* Wir folgen der Standard Alleinspieler Heuristik:
  			 *  - Trumpf, Block ggf. einspielen
  			 *  - nicht Trumpf mit kleinerer Chance
  			 */
  			int bestTrumpValue = 0;
  			int bestTrumpCard = -1;
  			int bestTrumpUcsIndex = -1;
  			for (int i=0; i < ucs.length; i++) {
  				int card = ucs[i];
  				Suite cardSuite = CardUtil.cardSuite(card);
  				CardType cardType = CardUtil.cardType(card);
  				if (cardSuite == trump || cardType == CardType.Jack) {
    				/* Wir starten bei mäßigem Wert und herabsteigend zu höherem, innerhalb mit der 
    				 * absparenden Karte */
  					int value = CardUtil.getCardValue(cardType) * 100 - cardType.value();
  					// The lowest value wins, where value is card points times 100 minus type
  					// value. Points 2 with type value 5 give 195, which beats points 10 with type
  					// value 6 at 994.
  					if (bestTrumpCard < 0 || value < bestTrumpValue) {
  						bestTrumpValue = value;
  						bestTrumpCard = card;
  						bestTrumpUcsIndex = i;
  					}
  				}
  			}
  			// Without any trump or jack, a random card takes the first slot.
  			if (bestTrumpUcsIndex < 0) {
  				/* Wir würfeln eine Karte und sind überzeugt, es ist die beste */
  				bestTrumpUcsIndex = _rnd.nextInt(ucs.length);
  				bestTrumpCard = ucs[bestTrumpUcsIndex];
  			}
  			/* Die Trumpfkarte wird gleich einfach auch gespielt und damit nicht mehr für den verbleibenden
  			 * Iterator genutzt. */
  			if (bestTrumpUcsIndex >= 0) {
    			// Swap-remove: the last card moves into the chosen slot and the array shrinks by
    			// one. This keeps the second pick distinct and leaves at least one card, since ucs
    			// had two or more. The order of ucs is not kept.
    			ucs[bestTrumpUcsIndex] = ucs[ucs.length - 1];
    			ucs = Arrays.copyOf(ucs, ucs.length - 1);
  			}
  			
  			/* Die Schmiere der restlichen Karten wird ausgesucht */
        int bestFillerValue = 0;
        int bestFillerCard = -1;
        int bestFillerUcsIndex = -1;
  			for (int i=0; i < ucs.length; i++) {
  				int card = ucs[i];
  				Suite cardSuite = CardUtil.cardSuite(card);
  				CardType cardType = CardUtil.cardType(card);
  				if (cardSuite != trump && cardType != CardType.Jack) {
						int value = 0;
  					if (cardSuite == tableSuite) {
    					/* Wir starten mit dem höchsten Wert innerhalb der Stur, da es ja 
    					 * ordentlich Punkte gibt. */
    					value = CardUtil.getCardValue(cardType) * 100 + cardType.value();
  					} else {
  	  				/* Wir starten bei mäßigem Wert und herabsteigend zu höherem, innerhalb mit der 
  	  				 * absparenden Karte */
  						value = (12 - CardUtil.getCardValue(cardType)) * 100 - cardType.value();
  					}
  					// The highest value wins. A table-suite card scores points times 100 plus type
  					// value; any other suit scores 12 minus points, times 100, minus type value.
  					// An off-suit 0-point card reaches 1200 minus its type value, above a
  					// table-suite 11-point card at 1100 plus its type value.
  					if (bestFillerCard < 0 || value > bestFillerValue) {
  						bestFillerValue = value;
  						bestFillerCard = card;
  						bestFillerUcsIndex = i;
  					}
  				}
  			}
  			// Only trumps or jacks are left, so a random one is taken.
  			if (bestFillerUcsIndex < 0) {
  				/* Wir würfeln eine Karte und sind überzeugt, es ist die beste */
  				bestFillerUcsIndex = _rnd.nextInt(ucs.length);
  				bestFillerCard = ucs[bestFillerUcsIndex];
  			}
  			
  			/* Abschließend wird die Karte meinen Mitspielern mit auf den Weg gegeben
  			 * und ich melde mich ab. */
  			_selectedCards[0] = bestTrumpCard;
  			_selectedCards[1] = bestFillerCard;
  			
  		} else {
  			/* Wir suchen uns die bestmögliche Karte für den Mitspieler
  			 * danach die bestmögliche Karte für uns.
  			 */
  			int bestCardForPlayerValue = 0;
  			int bestCardForPlayerCard = -1;
  			int bestCardForPlayerUcsIndex = -1;
  			// The partner card is the non-trump, non-jack card with the fewest points, using the
  			// same value rule as the trump pick above.
  			for (int i=0; i < ucs.length; i++) {
  				int card = ucs[i];
  				Suite cardSuite = CardUtil.cardSuite(card);
  				CardType cardType = CardUtil.cardType(card);
  				if (cardSuite != trump && cardType != CardType.Jack) {
    				/* Wir starten bei mäßigem Wert und herabsteigend zu höherem, innerhalb mit der 
    				 * absparenden Karte */
  					int value = CardUtil.getCardValue(cardType) * 100 - cardType.value();
  					if (bestCardForPlayerCard < 0 || value < bestCardForPlayerValue) {
  						bestCardForPlayerValue = value;
  						bestCardForPlayerCard = card;
  						bestCardForPlayerUcsIndex = i;
  					}
  				}
  			}
  			if (bestCardForPlayerUcsIndex < 0) {
  				/* Wir würfeln eine Karte und sind überzeugt, es ist die beste */
  				bestCardForPlayerUcsIndex = _rnd.nextInt(ucs.length);
  				bestCardForPlayerCard = ucs[bestCardForPlayerUcsIndex];
  			}
  			/* Die Karte für den Mitspieler wird nicht mehr für den verbleibenden
  			 * Iterator genutzt. */
  			if (bestCardForPlayerUcsIndex >= 0) {
    			// Same swap-remove as for the lone player, so the second card differs from the
    			// first.
    			ucs[bestCardForPlayerUcsIndex] = ucs[ucs.length - 1];
    			ucs = Arrays.copyOf(ucs, ucs.length - 1);
  			}
  			
  			/* Die Schmiere für uns wird ausgesucht */
        int bestFillerValue = 0;
        int bestFillerCard = -1;
        int bestFillerUcsIndex = -1;
  			for (int i=0; i < ucs.length; i++) {
  				int card = ucs[i];
  				Suite cardSuite = CardUtil.cardSuite(card);
  				CardType cardType = CardUtil.cardType(card);
  				if (cardSuite != trump && cardType != CardType.Jack) {
    				/* Die höchstwertige Karte wird bevorzugt */
  					int value = CardUtil.getCardValue(cardType) * 100 + cardType.value();
  					// Here the highest points win, with ties going to the higher type value.
  					if (bestFillerCard < 0 || value > bestFillerValue) {
  						bestFillerValue = value;
  						bestFillerCard = card;
  						bestFillerUcsIndex = i;
  					}
  				}
  			}
  			if (bestFillerUcsIndex < 0) {
  				/* Wir würfeln eine Karte und sind überzeugt, es ist die beste */
  				bestFillerUcsIndex = _rnd.nextInt(ucs.length);
  				bestFillerCard = ucs[bestFillerUcsIndex];
  			}
  			
  			/* Abschließend wird die Karte meinem Mitspielern mit auf den Weg gegeben
  			 * und ich melde mich ab. */
  			_selectedCards[0] = bestCardForPlayerCard;
  			_selectedCards[1] = bestFillerCard;
  		}
  	} else {
  		/* Ob wir wollen oder nicht, wir brauchen wohl mindestens eine Karte */
    	_selectedCards[0] = ucs[0];
    }
  }
}
