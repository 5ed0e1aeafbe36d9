/*
 * Builds the strategy list that NullAgent runs in a Null game, chosen by role and seat. List order
 * matters because NullAgent keeps the earlier card when probabilities are equal.
 */
package de.teltavia.skat.ai.nullagent;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.nullagent.alone.NullAbwerfenAlone;
import de.teltavia.skat.ai.nullagent.alone.NullAusspielenAlone;
import de.teltavia.skat.ai.nullagent.alone.NullBedienenAlone;
import de.teltavia.skat.ai.nullagent.opponent.NullAbwerfenOpponent;
import de.teltavia.skat.ai.nullagent.opponent.NullAusspielenOppAloneH;
import de.teltavia.skat.ai.nullagent.opponent.NullAusspielenOppAloneM;
import de.teltavia.skat.ai.nullagent.opponent.NullBedienenOpponentH;
import de.teltavia.skat.ai.nullagent.opponent.NullBedienenOpponentMAloneV;
import de.teltavia.skat.ai.nullagent.opponent.NulllBedienenOpponentMAloneH;

import java.util.LinkedList;
import java.util.List;

public class NullStrategyFactory {

	/**
	 * vmh 0 means leading the trick and yields lead strategies. Any other vmh yields the
	 * strategies for following suit and for discarding. Each call returns a new LinkedList holding
	 * fresh strategy instances.
	 */
	public static List<StrategyBase> create (int vmh, boolean isAlone, boolean considerAllCards) {
		
		List<StrategyBase> strategies = new LinkedList<>();
		if (isAlone) {
			if (vmh == 0) {
				strategies.add(new NullAusspielenAlone());										
			} else {
				strategies.add(new NullBedienenAlone());										
				strategies.add(new NullAbwerfenAlone());
			}
		} else {
			if (vmh == 0) {
				strategies.add(new NullAusspielenOppAloneM());										
				strategies.add(new NullAusspielenOppAloneH());										
			} else {
				strategies.add(new NullBedienenOpponentH());				
				strategies.add(new NulllBedienenOpponentMAloneH());
				strategies.add(new NullBedienenOpponentMAloneV());
				strategies.add(new NullAbwerfenOpponent());
			}
		}
		return strategies;
	}
}
