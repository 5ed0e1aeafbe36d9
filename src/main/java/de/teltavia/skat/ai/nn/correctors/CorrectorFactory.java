/*
 * Builds ordered lists of CorrectorBase objects for a player who is about to play a card. create
 * picks them by trick position vmh (the code's own comments call 0, 1 and 2 the first, second and
 * last card) and by whether the player is alone. createRamsch does the same for Ramsch using only
 * vmh. Each list is built fresh on every call, and its order follows the order of the add calls.
 */
package de.teltavia.skat.ai.nn.correctors;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectColorPullVA;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectGrandPullVA;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectHighPlayOnBlankAloneVO;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectLongShortColorPlayoutVO;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectLowThrowHAO;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectMHighTrumpIfHCanBeatMA;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectTakeOverHighTableHO;
import de.teltavia.skat.ai.nn.correctors.bias.CorrectTrumpTakeOverTableHO;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectBeatTenMA;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectDoNotPlayTenVM_AO;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectHighThrowOnOpponentTableMHA;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectHighThrowOnUnclearMO;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectLowTrumpHA;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectLowTrumpOnTrumpTableHAO;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectPlayTrumpAceV;
import de.teltavia.skat.ai.nn.correctors.hard.CorrectWasteJackMHAO;
import de.teltavia.skat.ai.nn.correctors.mixed.CorrectHighThrowMO;
import de.teltavia.skat.ai.nn.correctors.mixed.CorrectHighThrowOnAloneTableHO;
import de.teltavia.skat.ai.nn.correctors.mixed.CorrectLowTrumpHO;
import de.teltavia.skat.ai.nn.correctors.mixed.CorrectTrumpPullVO;
import de.teltavia.skat.ai.nn.correctors.ramsch.CorrectRamschDurchmarschMH;
import de.teltavia.skat.ai.nn.correctors.ramsch.CorrectRamschDurchmarschSelfV;
import de.teltavia.skat.ai.nn.correctors.ramsch.CorrectRamschV;

import java.util.ArrayList;
import java.util.List;

public class CorrectorFactory {

	/** Create a list of corrector objects based on the vmh parameter
	 */
	public static List<CorrectorBase> create( int vmh, boolean isAlone, boolean considerAllCards ) {
		// For a vmh outside 0..2 none of the position blocks match, so the list holds only the
		// final CorrectRandomize.
		List<CorrectorBase> correctors = new ArrayList<CorrectorBase>();
		
		// first card
		if( vmh==0 ) {
			correctors.add(new CorrectPlayTrumpAceV());

			if(!isAlone) {
				correctors.add(new CorrectHighPlayOnBlankAloneVO());
			
				correctors.add(new CorrectTrumpPullVO());
				correctors.add(new CorrectLongShortColorPlayoutVO());
			} else {
				correctors.add(new CorrectGrandPullVA());
				correctors.add(new CorrectColorPullVA());
			}
			// Added after whichever of the alone or non-alone branches ran, so it follows them in
			// the leading-card list.
			correctors.add(new CorrectDoNotPlayTenVM_AO());
		}

		// second card
		if( vmh==1 && ! isAlone) {
			correctors.add(new CorrectHighThrowMO());
			correctors.add(new CorrectHighThrowOnUnclearMO());
		}
		if( vmh==1 && isAlone) {
			correctors.add(new CorrectBeatTenMA());
		}
		// Runs after the alone-specific block above, so a non-alone second card gets
		// CorrectHighThrowMO, CorrectHighThrowOnUnclearMO, CorrectMHighTrumpIfHCanBeatMA,
		// CorrectDoNotPlayTenVM_AO, then the shared middle/last block.
		if( vmh==1 ) {
			correctors.add(new CorrectMHighTrumpIfHCanBeatMA());
			correctors.add(new CorrectDoNotPlayTenVM_AO());
		}
		
		// last card
		if( vmh==2 && ! isAlone) {
			correctors.add(new CorrectLowTrumpHO());
			correctors.add(new CorrectHighThrowOnAloneTableHO());
			correctors.add(new CorrectTakeOverHighTableHO());
			correctors.add(new CorrectTrumpTakeOverTableHO());
		}
		if( vmh==2 && isAlone) {
			correctors.add(new CorrectLowTrumpHA());		
		}
		// For the last card these two always follow the alone or non-alone specific correctors
		// added above.
		if( vmh==2) {
			correctors.add(new CorrectLowTrumpOnTrumpTableHAO());
		}
		if( vmh==2 ) {
			correctors.add(new CorrectLowThrowHAO());
		}
		
		/////////////////////////////////////////////////
		// common for all middle or last card
		if( vmh==1 || vmh==2 ) {
			if( isAlone )
				correctors.add(new CorrectHighThrowOnOpponentTableMHA());
			correctors.add(new CorrectWasteJackMHAO());
		}
		
		/////////////////////////////////////////////////
		correctors.add(new CorrectRandomize());

		// CorrectRandomize is appended as the final entry for every input, so a list from create
		// is never empty.
		return correctors;
	}
	
	/**
	 * Takes no alone flag: vmh 0 yields CorrectRamschV then CorrectRamschDurchmarschSelfV, and any
	 * other vmh yields only CorrectRamschDurchmarschMH. Unlike create, no CorrectRandomize is
	 * appended.
	 */
	public static List<CorrectorBase> createRamsch( int vmh, boolean considerAllCards ) {
		List<CorrectorBase> correctors = new ArrayList<CorrectorBase>();
		if( vmh==0 ) {
			correctors.add(new CorrectRamschV());
			correctors.add(new CorrectRamschDurchmarschSelfV());
		} else {
			correctors.add(new CorrectRamschDurchmarschMH());
		}
		return correctors;
	}	
}
