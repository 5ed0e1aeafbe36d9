package de.teltavia.skat.ai.base;

import de.teltavia.skat.ai.nn.strategy.mh.EinstechenMitTrumpf;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** This class collects many data to pass them around - they are calculated only 
 * once for all afterstate calculations */
public class CorrectorData {
	public Map<Integer,Boolean> ourCardsBeatsTable=new HashMap<>();
	public Map<Integer,Boolean> unknownCardsBeatsTable=new HashMap<>();
	public DeckProperties dp;
	public boolean[] fullPossible;
	public List<Integer> ourCards;
	public List<Integer> unknownCards;
	public List<Integer> playedCards;
	public int alonePos; /// Position of alone player
	public int[] others; /// Positions of the two other players
	public int friendPos; /// Position of friend
	/** Must follow even if no possible card follow */
	public boolean bedienenUs;
	public int tableV;
	public int tableM;
	public boolean tableMBeatsV;
	/** Card to beat which may be better or not */
	public int cardToBeat;
	/** The card acted by the other strategies (for finding the safe one) */
	public int[] actedCards;
	/** The index of the safe strategy */
	public int indexEinstechenMitTrumpf;

	public CorrectorData(DeckProperties dp,List<StrategyBase> strategies) {
		this.dp=dp;
		fullPossible=CardUtil.fullPossibleCards(dp.ourCards(),dp.suiteOfTable(),dp.trump());
		// Copies into fresh lists, so correctors can change them without touching dp.
		ourCards=new LinkedList<>(dp.ourCards());
		unknownCards=new LinkedList<>(dp.unknownCards());
		playedCards=new LinkedList<>(dp.playedCards());
		alonePos=dp.positionOfAlone();
		others=dp.positionOfOthers();
		// Friend is whichever of the two others is not us.
		friendPos=others[0];
		if (friendPos==dp.positionOfUs()) friendPos=others[1];
		
		// When we lead there is no table suite to follow.
		if (dp.vmh()==0) bedienenUs=false;
		else bedienenUs=CardUtil.mustFollowSuite(ourCards, dp.suiteOfTable(),dp.trump());
		
		tableV=dp.data.table[0];
		tableM=dp.data.table[1];
		// As third to play, the card to beat is the higher of the two table cards.
		if (dp.vmh()==2){
			tableMBeatsV=CardUtil.beatsFirstCard(tableV, tableM, dp.trump());
			if (tableMBeatsV) cardToBeat=tableM; else cardToBeat=tableV;
		} else if (dp.vmh()==1){
			tableMBeatsV=false;
			cardToBeat=tableV;
		} else { //us
			tableMBeatsV=false;
			// -1 means no table card; the beat tables below are still filled from it.
			cardToBeat=-1;
		}
		
		//Calculate if our own cards are bigger than the card to beat
		for (int tmpCard:ourCards) {
			boolean beat=CardUtil.beatsFirstCard(cardToBeat, tmpCard, dp.trump());
			ourCardsBeatsTable.put(tmpCard, beat);
		}
		
		//Calculate if unknown cards are bigger than the card to beat
		for (int tmpCard:unknownCards) {
			boolean beat=CardUtil.beatsFirstCard(cardToBeat, tmpCard, dp.trump());
			unknownCardsBeatsTable.put(tmpCard, beat);
		}
		
		//Calculate card acted by the other strategies
		actedCards=new int[strategies.size()];
		// Stays -1 if the list holds no EinstechenMitTrumpf strategy.
		indexEinstechenMitTrumpf=-1; //Must exists
		for (int i=0;i<actedCards.length;i++) {
			StrategyBase strategy=strategies.get(i);
			if (strategy instanceof EinstechenMitTrumpf) indexEinstechenMitTrumpf=i;
			// Each strategy acts once here so correctors can reuse the result.
			int tmpCard=strategy.act(dp);
			actedCards[i]=tmpCard;
		}
	}
	

}
