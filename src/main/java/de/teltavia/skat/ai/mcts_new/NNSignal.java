package de.teltavia.skat.ai.mcts_new;

/**
 * One candidate card with the signal of the network that proposed it and a weight for that
 * source. A negative card means no candidate.
 */
public class NNSignal
{
	public int card;
	public double signal, factor;

	public NNSignal(int card, double signal, double factor)
	{
		this.card = card;
		this.signal = signal;
		this.factor = factor;
	}

	/** Weight 1.0. */
	public NNSignal(int card, double signal)
	{
		this(card, signal, 1.0);
	}
}
