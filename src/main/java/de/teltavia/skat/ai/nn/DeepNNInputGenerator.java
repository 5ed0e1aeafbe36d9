/*
 * Turns a DeckProperties snapshot of one Skat decision into a fixed 264-slot vector of 0/1
 * features for a neural network. getCardInputs first fills the card sets: playable, own, played
 * and unknown cards, plus the cards already on the table. It then sets per-player history flags
 * read from dp.history. Finally it makes two passes over the history byte sequence to recover each
 * trick's lead and the alone player's latest action per led suit. Suits are placed by role (trump,
 * long, middle 1, middle 2, short) rather than by colour, so the same pattern lands in the same
 * slots whatever the trump. No state is kept between calls.
 */
package de.teltavia.skat.ai.nn;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameHistory;

import java.util.Arrays;

/**
 * Generate an NN-input vector.
 *
 */
public class DeepNNInputGenerator {

    /**
     * Action codes for the alone player's latest play in a suit; each is added to suite slot*5 in
     * the 224-248 block, so they must stay within 0 to 4.
     */
    private static final int ACTION_AUSSPIELEN  = 0;
    private static final int ACTION_BEDIENEN_HIGH  = 1;
    private static final int ACTION_BEDIENEN_LOW  = 2;
    private static final int ACTION_EINSTECHEN = 3;
    private static final int ACTION_ABWERFEN   = 4;
    /**
     * Count of action codes, also reused below as the bound of the loop over suite indices when
     * the moves are assembled.
     */
    private static final int ACTION_AMOUNT     = 5;

    /**
     * Maps an action code to its constant name for logging; each test overwrites s only on a
     * match, so a code outside 0 to 4 yields "NA".
     */
    public static String ACTION2STRING(int action) {
        String s = "NA";
        s = (action == ACTION_AUSSPIELEN ) ? "ACTION_AUSSPIELEN" : s;
        s = (action == ACTION_BEDIENEN_HIGH ) ? "ACTION_BEDIENEN_HIGH"  : s;
        s = (action == ACTION_BEDIENEN_LOW ) ? "ACTION_BEDIENEN_LOW" : s;
        s = (action == ACTION_EINSTECHEN ) ? "ACTION_EINSTECHEN" : s;
        s = (action == ACTION_ABWERFEN ) ? "ACTION_ABWERFEN"   : s;
        return s;
    }


    /**
     * Positions of various features
     * <pre>
     *  0- 31: nnpos of all playable cards as vector of 0/1 values
     * 32- 63: nnpos of all own cards    as vector of 0/1 values
     * 64- 95: nnpos of all played cards as vector of 0/1 values
     * 96-127: nnpos of all unknown cards as vector of 0/1 values
     *
     * 128-159: nnpos of the first card on the table
     * 160-191: nnpos of the second card on the table
     *
     * 192-196: Fehlfarbe of alone in L,M1,M2, K, T
     * 197-201: iff alone=self: first gegner, else self
     * 202-206: iff alone=self: second gegner, else partner
     * 207: alone has already played in the current stich
     *
     * 208-212: Abgeworfen of alone in L,M1,M2, K, T
     * 213-217: iff alone=self: first gegner, else self
     * 218-222: iff alone=self: second gegner, else partner
     * 223: alone plays after us in the current stich
     *
     * 224-248: last action of alone for each suite,
     *          (suite slot)*5 + action, suite slots are
     *          Trumpf, Lange, Mittlere1, Mittlere2, Kurze
     * Actions:
     * - AUSSPIELEN
     * - BEDIENEN_HIGH (following suit and beating the table)
     * - BEDIENEN_LOW (following suit without beating the table)
     * - EINSTECHEN
     * - ABWERFEN
     *
     * 256-260: suite slot of the first card of the last complete stich
     * 261-263: who led the last complete stich: us, alone, partner
     * </pre>
     */
    static public double[] getCardInputs(DeckProperties dp) {

        int posAlone = dp.positionOfAlone();
        int[] posOther = dp.positionOfOthers();
        int posUs = dp.positionOfUs();
        int posPartner;
        // Picks, from the two other seats, the one that is not ours; the history blocks below only
        // use posPartner when we are not the alone player.
        if (posOther[0] == posUs) posPartner = posOther[1];
        else                      posPartner = posOther[0];

        // 264 slots: four 32-card blocks, two table-card blocks up to 191, history flags up to
        // 223, suite actions from 224 and the last-trick features ending at 263; any slot not set
        // stays 0.
        double[] inputs = new double[264];

        /* Add all playable cards */
        int[] ucs = CardUtil.possibleCardValues( dp.ourCards(), dp.suiteOfTable(), dp.trump() );
        // Only cards the hand may legally play against the led suit and trump; nnCardIndexFromCard
        // gives the offset inside each 32-slot block, reused by all four card blocks.
        for (int i=0; i<ucs.length; i++) {
            int c = ucs[i];
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+0] = 1;
        }

        /* Add all cards in our hand */
        for(int c : dp.ourCards()) {
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+32] = 1;
        }

        /* Add all played and on table cards */
        for(int c : dp.playedCards()) {
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+64] = 1;
        }

        /* Add all unknown cards */
        for (int c : dp.unknownCards()) {
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+96] = 1;
        }

        /* Add all VMH cards */
        if ( dp.vmh() == 0 ) {
            /* Do nothing */
        } else if ( dp.vmh() == 1) {
            // vmh is our place in the current trick (0 leads, 1 second, 2 third), so it equals the
            // number of cards already on the table: one card fills the block at 128, two fill 128
            // and 160.
            int c = dp.cardOnTable(0);
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+128] = 1;
        } else if ( dp.vmh() == 2) {
            int c = dp.cardOnTable(0);
            int nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+128] = 1;

            c = dp.cardOnTable(1);
            nnpos = dp.nnCardIndexFromCard(c);
            inputs[nnpos+160] = 1;
        } else {
            // Any other vmh ends the whole process with exit code 1 instead of returning a partial
            // vector.
            System.out.println( "ERRO VMH " + dp.vmh() );
            System.exit(1);
        }

        /* Which suite to check for */
        Suite Lsuite = dp.suiteOfLength(FarbLaenge.LANGE_FARBE, false);
        // Each role is resolved once to a concrete Suite, so both history blocks are indexed by
        // role in the fixed order L, M1, M2, K, T.
        Suite M1suite = dp.suiteOfLength(FarbLaenge.MITTLERE_FARBE_1, false);
        Suite M2suite = dp.suiteOfLength(FarbLaenge.MITTLERE_FARBE_2, false);
        Suite Ksuite = dp.suiteOfLength(FarbLaenge.KURZE_FARBE, false);
        Suite Tsuite = dp.suiteOfLength(FarbLaenge.TRUMPF, false);

        /* History: Fehlfarben */
        inputs[192] = dp.history.hasFehlfarbe(posAlone, Lsuite) ? 1 : 0;
        inputs[193] = dp.history.hasFehlfarbe(posAlone, M1suite) ? 1 : 0;
        inputs[194] = dp.history.hasFehlfarbe(posAlone, M2suite) ? 1 : 0;
        inputs[195] = dp.history.hasFehlfarbe(posAlone, Ksuite) ? 1 : 0;
        inputs[196] = dp.history.hasFehlfarbe(posAlone, Tsuite) ? 1 : 0;

        // When we are alone, the next two groups describe the two other seats in posOther order;
        // otherwise they describe us and then our partner, so slots 197-206 never describe the
        // alone player.
        if ( posAlone == posUs ) {
            inputs[197] = dp.history.hasFehlfarbe(posOther[0], Lsuite) ? 1 : 0;
            inputs[198] = dp.history.hasFehlfarbe(posOther[0], M1suite) ? 1 : 0;
            inputs[199] = dp.history.hasFehlfarbe(posOther[0], M2suite) ? 1 : 0;
            inputs[200] = dp.history.hasFehlfarbe(posOther[0], Ksuite) ? 1 : 0;
            inputs[201] = dp.history.hasFehlfarbe(posOther[0], Tsuite) ? 1 : 0;

            inputs[202] = dp.history.hasFehlfarbe(posOther[1], Lsuite) ? 1 : 0;
            inputs[203] = dp.history.hasFehlfarbe(posOther[1], M1suite) ? 1 : 0;
            inputs[204] = dp.history.hasFehlfarbe(posOther[1], M2suite) ? 1 : 0;
            inputs[205] = dp.history.hasFehlfarbe(posOther[1], Ksuite) ? 1 : 0;
            inputs[206] = dp.history.hasFehlfarbe(posOther[1], Tsuite) ? 1 : 0;
        } else {
            inputs[197] = dp.history.hasFehlfarbe(posUs, Lsuite) ? 1 : 0;
            inputs[198] = dp.history.hasFehlfarbe(posUs, M1suite) ? 1 : 0;
            inputs[199] = dp.history.hasFehlfarbe(posUs, M2suite) ? 1 : 0;
            inputs[200] = dp.history.hasFehlfarbe(posUs, Ksuite) ? 1 : 0;
            inputs[201] = dp.history.hasFehlfarbe(posUs, Tsuite) ? 1 : 0;

            inputs[202] = dp.history.hasFehlfarbe(posPartner, Lsuite) ? 1 : 0;
            inputs[203] = dp.history.hasFehlfarbe(posPartner, M1suite) ? 1 : 0;
            inputs[204] = dp.history.hasFehlfarbe(posPartner, M2suite) ? 1 : 0;
            inputs[205] = dp.history.hasFehlfarbe(posPartner, Ksuite) ? 1 : 0;
            inputs[206] = dp.history.hasFehlfarbe(posPartner, Tsuite) ? 1 : 0;
        }

        /* History: Abgeworfen */
        inputs[208] = dp.history.hasAbgeworfen(posAlone, Lsuite) ? 1 : 0;
        inputs[209] = dp.history.hasAbgeworfen(posAlone, M1suite) ? 1 : 0;
        inputs[210] = dp.history.hasAbgeworfen(posAlone, M2suite) ? 1 : 0;
        inputs[211] = dp.history.hasAbgeworfen(posAlone, Ksuite) ? 1 : 0;
        inputs[212] = dp.history.hasAbgeworfen(posAlone, Tsuite) ? 1 : 0;

        // Same seat selection as the Fehlfarbe block, shifted 16 slots higher.
        if ( posAlone == posUs ) {
            inputs[213] = dp.history.hasAbgeworfen(posOther[0], Lsuite) ? 1 : 0;
            inputs[214] = dp.history.hasAbgeworfen(posOther[0], M1suite) ? 1 : 0;
            inputs[215] = dp.history.hasAbgeworfen(posOther[0], M2suite) ? 1 : 0;
            inputs[216] = dp.history.hasAbgeworfen(posOther[0], Ksuite) ? 1 : 0;
            inputs[217] = dp.history.hasAbgeworfen(posOther[0], Tsuite) ? 1 : 0;

            inputs[218] = dp.history.hasAbgeworfen(posOther[1], Lsuite) ? 1 : 0;
            inputs[219] = dp.history.hasAbgeworfen(posOther[1], M1suite) ? 1 : 0;
            inputs[220] = dp.history.hasAbgeworfen(posOther[1], M2suite) ? 1 : 0;
            inputs[221] = dp.history.hasAbgeworfen(posOther[1], Ksuite) ? 1 : 0;
            inputs[222] = dp.history.hasAbgeworfen(posOther[1], Tsuite) ? 1 : 0;
        } else {
            inputs[213] = dp.history.hasAbgeworfen(posUs, Lsuite) ? 1 : 0;
            inputs[214] = dp.history.hasAbgeworfen(posUs, M1suite) ? 1 : 0;
            inputs[215] = dp.history.hasAbgeworfen(posUs, M2suite) ? 1 : 0;
            inputs[216] = dp.history.hasAbgeworfen(posUs, Ksuite) ? 1 : 0;
            inputs[217] = dp.history.hasAbgeworfen(posUs, Tsuite) ? 1 : 0;

            inputs[218] = dp.history.hasAbgeworfen(posPartner, Lsuite) ? 1 : 0;
            inputs[219] = dp.history.hasAbgeworfen(posPartner, M1suite) ? 1 : 0;
            inputs[220] = dp.history.hasAbgeworfen(posPartner, M2suite) ? 1 : 0;
            inputs[221] = dp.history.hasAbgeworfen(posPartner, Ksuite) ? 1 : 0;
            inputs[222] = dp.history.hasAbgeworfen(posPartner, Tsuite) ? 1 : 0;

        }

        // Compares the alone player's place in this trick with ours: lower means alone has already
        // played (slot 207), higher means alone still plays after us (slot 223); equal places,
        // which happens when we are alone, set neither.
        if (dp.vmh_of_AlleinSpieler() < dp.vmh()) {
            inputs[207] = 1;
        } else if (dp.vmh_of_AlleinSpieler() > dp.vmh()) {
            inputs[223] = 1;
        }

        /* History: Moves */

        /* - Find the table cards of each stich and the last complete stich.
         * - Find the latest action of alone for each suite.
         */
        dp.suiteOfTable();
        // Trump drives the jack rule (jacks count as trump except in Null) and marks suite slot 0
        // in both suit-role mappings below.
        Suite trump = dp.trump();
        // The history sequence is scanned twice: first to index each trick's table entries and
        // find the last complete trick, then to classify the alone player's plays.
        byte[] sequence = dp.history.sequence;
        final int numAlternatives = ACTION_AMOUNT;
        // Both arrays are indexed by Suite.value() of the led suit; lastMoveForSuite starts at -1,
        // meaning no play is recorded, so any trick number of 0 or more replaces it.
        int[] lastMoveForSuite = new int[Suite.size()];
        int[] actionForSuite = new int[Suite.size()];
        // One slot per trick, ten tricks in all, holding the sequence index i of the first and the
        // second table entry of that trick.
        int[] tableCard1 = new int[10];
        int[] tableCard2 = new int[10];
        Arrays.fill(lastMoveForSuite, -1);

        // Zero-based number of the latest trick with a third card recorded, or -1 while no trick
        // is complete.
        int lastCompleteMove = -1;
        int lastCompleteCard = -1;
        int lastCompletePos = -1;
        // Example: entries for tricks 1 to 4 where only trick 3 and earlier have a third card
        // leave lastCompleteMove at 2, while tableCard1[3] points at trick 4's lead.
        for (int i=0; i<sequence.length; i++ ){
            int vmh = GameHistory.vmhFromSequence(sequence, i);
            int mv = GameHistory.moveFromSequence(sequence, i);
            // Entries with a move number below 1 belong to no trick and are skipped; trick k is
            // stored at slot k-1.
            if (mv<1)
                continue;

            if (vmh == 0) tableCard1[mv-1] = i;
            if (vmh == 1) tableCard2[mv-1] = i;

            /* Find last complete move on table */
            if (vmh == 2 && mv-1>lastCompleteMove)
                lastCompleteMove = mv-1;
        }
        for (int i=0; i<sequence.length; i++ ){
            int pos = GameHistory.posFromSequence(sequence, i);
            int vmh = GameHistory.vmhFromSequence(sequence, i);
            int mv = GameHistory.moveFromSequence(sequence, i);
            if (mv<1)
                continue;

            int tCard1 = tableCard1[mv-1];
            int tCard2 = tableCard2[mv-1];
            // The led suit comes from the trick's first table entry; a led jack counts as trump
            // unless the game is Null, so sv names the suit that had to be followed.
            Suite tSuite = CardUtil.cardSuite(tCard1);
            CardType tType = CardUtil.cardType(tCard1);
            if (tType == CardType.Jack && trump != Suite.Null) tSuite = trump;
            int sv = tSuite.value();

            // For the latest complete trick, this stores the lead entry and the leading seat for
            // the 256-263 features; it runs before the alone filter, so any seat's lead counts.
            if (mv-1==lastCompleteMove && vmh == 0) {
                /* On the last full move on table, save the first card played */
                lastCompleteCard = i;
                lastCompletePos = pos;
            }

            /* Only moves of alone */
            if (pos != posAlone) continue;

            // The alone player's own card suit, with the same jack rule, decides between following
            // suit, trumping and discarding.
            Suite suite = CardUtil.cardSuite(i);
            CardType type = CardUtil.cardType(i);
            if (type == CardType.Jack && trump != Suite.Null) suite = trump;

            /* Keep only the latest move for each suite */
            if (mv-1 <= lastMoveForSuite[sv]) continue; // Old move
            // An entry is skipped unless its trick is later than the one already stored for this
            // led suit, so each slot ends with the alone player's latest trick in that suit.
            lastMoveForSuite[sv] = mv-1;

            // Playing at place 0 is a lead, recorded as AUSSPIELEN.
            if (vmh == 0) {
                actionForSuite[sv] = ACTION_AUSSPIELEN;
            } else if (vmh == 1){
                // As second card, BEDIENEN_HIGH needs the card to beat the lead; as third card
                // (below) it must beat both earlier table cards; otherwise following suit counts
                // as BEDIENEN_LOW.
                boolean tableBeaten = CardUtil.beatsFirstCard(tCard1, i, trump);

                if (tSuite == suite) {
                    if (tableBeaten)
                        actionForSuite[sv] = ACTION_BEDIENEN_HIGH;
                    else
                        actionForSuite[sv] = ACTION_BEDIENEN_LOW;
                } else if (suite == trump){
                    // A card that does not follow suit but is trump counts as EINSTECHEN; any
                    // other off-suit card counts as ABWERFEN.
                    actionForSuite[sv] = ACTION_EINSTECHEN;
                } else {
                    actionForSuite[sv] = ACTION_ABWERFEN;
                }
            } else {
                boolean tableBeaten1 = CardUtil.beatsFirstCard(tCard1, i, trump);
                boolean tableBeaten2 = CardUtil.beatsFirstCard(tCard2, i, trump);
                if (tSuite == suite) {
                    if (tableBeaten1 && tableBeaten2)
                        actionForSuite[sv] = ACTION_BEDIENEN_HIGH;
                    else
                        actionForSuite[sv] = ACTION_BEDIENEN_LOW;
                } else if (suite == trump){
                    actionForSuite[sv] = ACTION_EINSTECHEN;
                } else {
                    actionForSuite[sv] = ACTION_ABWERFEN;
                }
            }
        }

        /* Assemble moves */
        for (int i=0; i<numAlternatives; i++) {

            /* Suite index 4 only counts in Grand */
            if (trump != Suite.Grand && i==4) continue;
            // Suite index 4 is skipped unless the game is Grand, and suits with no recorded play
            // add nothing.
            if (lastMoveForSuite[i] < 0) continue;

            int idx = 0;
            Suite suite = Suite.get(i);
            // The suit's role decides its slot: trump 0, long 1, middle 1 2, middle 2 3, short 4;
            // a role matching none of these keeps 0.
            FarbLaenge farbe = dp.lengthOfSuite(suite, false);

            if (suite == trump)
                idx = 0;
            else if (farbe == FarbLaenge.LANGE_FARBE)
                idx = 1;
            else if (farbe == FarbLaenge.MITTLERE_FARBE_1)
                idx = 2;
            else if (farbe == FarbLaenge.MITTLERE_FARBE_2)
                idx = 3;
            else if (farbe == FarbLaenge.KURZE_FARBE)
                idx = 4;

            int action = actionForSuite[i];
            // Example: a last action of BEDIENEN_LOW (2) in the long suit (slot 1) gives 1*5+2 =
            // 7, which sets inputs[231].
            idx = idx*5 + action;
            inputs[idx + 224] = 1;
        }

        /* Last completed move */
        if (lastCompleteCard >= 0) {
            // The lead card of the last complete trick goes through the same jack rule and role
            // mapping, and its slot is written into 256-260.
            Suite suite = CardUtil.cardSuite(lastCompleteCard);
            CardType type = CardUtil.cardType(lastCompleteCard);
            if (type == CardType.Jack && trump != Suite.Null) suite = trump;

            FarbLaenge farbe = dp.lengthOfSuite(suite, false);
            int idx = 0;
            if (suite == trump)
                idx = 0;
            else if (farbe == FarbLaenge.LANGE_FARBE)
                idx = 1;
            else if (farbe == FarbLaenge.MITTLERE_FARBE_1)
                idx = 2;
            else if (farbe == FarbLaenge.MITTLERE_FARBE_2)
                idx = 3;
            else if (farbe == FarbLaenge.KURZE_FARBE)
                idx = 4;
            inputs[ idx + 256 ] = 1;

            idx = 0;
            // Leader slot is us 0, alone 1, partner 2; when we are alone the first test matches,
            // and a seat matching none also yields 0.
            if ( lastCompletePos == posUs )
                idx = 0;
            else if ( lastCompletePos == posAlone )
                idx = 1;
            else if ( lastCompletePos == posPartner )
                idx = 2;
            inputs[ idx + 261 ] = 1;
        }

        return inputs;
    }

    private static boolean isLow(int card, Suite trump) {
        boolean result = false;
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);
        if (type == CardType.Jack)
            suite = trump;

        if ( suite != trump &&
                ( type == CardType.Seven ||
                        type == CardType.Eight ||
                        type == CardType.Nine) )
            result = true;
        return result;
    }
    private static boolean isMiddle(int card, Suite trump) {
        boolean result = false;
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);
        if (type == CardType.Jack)
            suite = trump;

        if ( suite != trump &&
                ( type == CardType.Queen ||
                        type == CardType.King ) )
            result = true;
        return result;
    }
    private static boolean isHigh(int card, Suite trump) {
        boolean result = false;
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);
        if (type == CardType.Jack)
            suite = trump;

        if ( suite != trump &&
                ( type == CardType.Ten ||
                        type == CardType.Ace ) )
            result = true;
        return result;
    }
    private static boolean isTrump(int card, Suite trump) {
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);
        if (type == CardType.Jack)
            suite = trump;

        return (suite == trump);
    }

    private static class SeqAn {
        int move;
        int[] low, middle, high, trump;

        public SeqAn() {
            low = new int[3];
            middle = new int[3];
            high = new int[3];
            trump = new int[3];
        }

        @Override
        public String toString() {
            return "SEQ[" + move + "]= l:" + StringUtil.join(low) + " m:" + StringUtil.join(middle) + " h:" + StringUtil.join(high)  + " t:" + StringUtil.join(trump);
        }
    }
}
