/*
 * A changeable record of one agent's bid evaluation. It holds the chosen trump, the announcements,
 * quality flags, estimates and computed bid values. Handlers compare these records, and toTrump
 * turns one into the game's Trump.
 */
package de.teltavia.skat.ai.reizen;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.Trump;

import java.util.Locale;

public class ReizResult
{
	/**
	 * -1 marks that no value has been set; checkRW turns the result into null for any RW above it.
	 */
	public int resultValue = -1;
	public Suite trump;
	public boolean announceHand;
	public boolean announceOffen;
	public boolean announceSchneider;
	public boolean announceSchwarz;
	public boolean isBad;
	public boolean isLow;
	public boolean error;
	public boolean emergency;
	public int jackAmount;
	public int trumpAmount;

	public int jackModifier;
	
	public int score;
	public int kdEstimated; // kd = Kartendifferenz
	public int pointsEstimated;
	public int winEstimated; 
	public int lossEstimated;
	public int kdEstimated2;
	public int pointsEstimated2;
	public int winEstimated2;
	public int lossEstimated2;
    
	public int bidNormal;
	public int bidHand;
	public int bidOuvert;
	public int bidHandOuvert;
	public int bidSchneider;

	public boolean isMCTS;

	public ReizResult(Suite trump)
    {
		super();
		this.trump = trump;
		this.announceHand = false;
		this.announceOffen = false;
		this.announceSchneider = false;
		this.announceSchwarz = false;
		isBad = false;
		isLow = false;
		error = false;
		emergency = false;
		jackAmount = 0;
		trumpAmount = 0;
		bidNormal = 0;
		bidHand = 0;
		bidOuvert = 0;
		bidHandOuvert = 0;
		bidSchneider = 0;
		isMCTS = false;
    }
	
	/**
	 * Carries over only the suit, the announcements and resultValue (as gameRWValue); the scores,
	 * estimates and bid values are dropped.
	 */
	public Trump toTrump()
	{
	   	Trump t = new Trump();
	   	t.suite = trump;
	   	t.isHand = announceHand;
	   	t.isOuvert = announceOffen;
	   	t.announceSchneider = announceSchneider;
	   	t.announceSchwarz = announceSchwarz;
	   	t.gameRWValue = resultValue;
		return t;
	}

	@Override
	public String toString()
	{
		// The trump appears twice: once joined in front (shown as "null" when missing) and once in
		// the trumps field as "--". The fields ending in 2, bidOuvert, bidHandOuvert and
		// bidSchneider are not printed.
		final String format = trump+" (rw=%d) sc=%d trumps=%s, jackMod=%d, low/bad=%b/%b jack+trump=%d+%d, ekd=%d epts=%d ewl=%d/%d announce:(30=%b 90=%b o=%b h=%b) bid=%d/%d";
		return String.format(Locale.US, format,
				resultValue,
				score,
				trump == null ? "--" : trump.toString(),
				jackModifier,
				isLow,
				isBad,
				jackAmount,
				trumpAmount,
				kdEstimated,
				pointsEstimated,
				winEstimated,
				lossEstimated,
				announceSchneider,
				announceSchwarz,
				announceOffen,
				announceHand,
				bidNormal,
				bidHand
				);
	}
	
}
