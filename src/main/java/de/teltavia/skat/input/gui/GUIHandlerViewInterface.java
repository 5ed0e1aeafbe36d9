package de.teltavia.skat.input.gui;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.model.SkatGameState;

public interface GUIHandlerViewInterface {

    /** Enable drop cards selection (selection of skat). */
    public void setDropActorsEnabled(boolean enable);

    /** Phase: check hand. */
    public void setHandActorsEnabled(boolean enable);

    /** Phase: reizen */
    public void setReizActorsEnabled(boolean enable);

    /** show the trump selection controls. */
    public void setTrumpSelectionActors(boolean useActors, boolean enableOuvert, boolean enable90120, Trump trump, boolean isAnsagewert);

    /** sort cards on the screen according to selected trump. */
    public void sortCard(SkatGameState gameState, Suite suite);

    /**
     * Receives the legal and illegal cards of the current hand, each padded with -1. Both arrays
     * are null once a card has been accepted, so the hint display clears.
     */
    public void setPossibleCards(int[] possibleCards, int[] forbiddenCards);

}
