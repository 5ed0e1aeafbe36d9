/*
 * Chooses a card in a Null game by running the strategy list for our role and seat. Each strategy
 * is asked for a card and, if it offers one, for its chance of winning the trick. The card with
 * the lowest chance is played. The four lists are built once in the constructor by
 * NullStrategyFactory. Monitor output is skipped when monitor is null.
 */
package de.teltavia.skat.ai.nullagent;

import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

import java.util.List;
import java.util.Random;

public class NullAgent extends AgentBase {
	
	private List<StrategyBase> strategyAloneV  = null;
	private List<StrategyBase> strategyAloneMH = null;
	private List<StrategyBase> strategyOppV  = null;
	private List<StrategyBase> strategyOppMH = null;

	private Monitor monitor;

	public NullAgent (Monitor monitor, String owner) {
		
		 strategyAloneV  = NullStrategyFactory.create(0, true,  false);
		 strategyAloneMH = NullStrategyFactory.create(1, true,  false);
		 strategyOppV    = NullStrategyFactory.create(0, false, false);
		 strategyOppMH   = NullStrategyFactory.create(1, false, false);					 

		 this.owner = owner;
		 this.monitor = monitor;
	}
	
	/**
	 * vmh 0 selects the lead list; any other vmh value selects the list used for following.
	 */
	private List<StrategyBase> strategy(int vmh, boolean isAlone) {
		return isAlone ? (vmh == 0 ? strategyAloneV : strategyAloneMH)
					   : (vmh == 0 ? strategyOppV : strategyOppMH);
	}
	
	@Override
	public int move (DeckProperties dp, Random localRnd) {
		
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		
		int bestCard = -1;
		float bestProb = 0f;
		
		if (monitor != null) {
			monitor.print(MonitorId.AI_NULL, "Null agent for alone=" + alone + " vmH=" + vmh);
		}
		
		List<StrategyBase> strategies = strategy(vmh, alone);
		for (StrategyBase sb : strategies) {
			int card = sb.act(dp);
			
			if (monitor != null) {
				monitor.print(MonitorId.AI_NULL, "Strategy " + sb.name() + " yields " + CardUtil.cardName(card));
			}
			
			if (card >= 0) {
				float prob =  sb.probabiltyToWinTrick(dp);

				// first card or lower probability
				if (bestCard < 0 || prob < bestProb) {
					bestCard = card;
					bestProb = prob;
				}
				
				if (monitor != null) {
					monitor.print(MonitorId.AI_NULL, "Strategy " + sb.name()
								+ " yields " + "[" + card +  "] " + CardUtil.cardName(card) + " " + prob
								+ " best " + bestProb);
				}
			}
		}

		if (monitor != null) {
			monitor.print(MonitorId.AI_NULL, "Nullagent chooses "  + CardUtil.cardName(bestCard));
		}
		
		return bestCard;
	}
}
