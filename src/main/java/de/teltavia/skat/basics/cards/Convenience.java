/*
 * Chooses a card to play and judges whether the remaining tricks are already decided, for null,
 * grand and suit-trump games. Both public methods rebuild GameData and DeckProperties from the
 * SkatGameState, then sort cards with DeckProperties comparators chosen by trump and by dp.vmh().
 * play returns the first card of the sorted candidate cards, or in null games the highest one that
 * stays under the winning table card. checkGetAll sorts copies of our cards and of the unknown
 * cards, then hands them to checkNullList or checkColorList, which use those lists up trick by
 * trick; removeLowestCard serves checkColorList.
 */
package de.teltavia.skat.basics.cards;

import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.model.SkatGameState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Convenience {
    /**
     * @param state
     * @return the card to play
     */
    public int play(SkatGameState state) {
        Suite trump = state.trump.suite;
        Suite suiteOfTable = state.deck.suiteOfTable(trump);
        GameData gameData=new GameData(state);
        DeckProperties dp = new DeckProperties(state.gameHistory, gameData,state.trump.isOuvert,false);
        // possibleCards comes from our cards, the suit on the table and trump, and every branch
        // below returns one of its entries.
        Integer[] possibleCards = CardUtil.possibleCardValuesI(dp.ourCards(), suiteOfTable, trump);
        int card=-1;
        
        if (trump == Suite.Null) {
            // For a nonzero vmh() the table cards are read. With 1, only the first table card is
            // compared; with 2, the card to stay under is whichever of the two wins by
            // beatsFirstCard.
            if (dp.vmh() != 0) {
                // pick the highest card that stays below the currently winning table card
                Arrays.sort(possibleCards, DeckProperties.descendingNullComparator);
                boolean found=false;
                for(int i=0;i<possibleCards.length;++i) {
                    card=possibleCards[i];
                    int table1=dp.cardOnTable(0);
                    int table2=dp.cardOnTable(1);

                    if (dp.vmh() == 1) {
                        boolean beatsFirst=CardUtil.beatsFirstCard(table1, card, Suite.Null);
                        if (beatsFirst==false) {
                            found=true;
                            break;
                        }
                    }
                    if (dp.vmh() == 2) {
                        boolean secondBeatsFirst=CardUtil.beatsFirstCard(table1, table2, Suite.Null);
                        if (secondBeatsFirst==true) {
                            boolean beatsSecond = CardUtil.beatsFirstCard(table2, card, Suite.Null);
                            if (beatsSecond == false) {
                                found=true;
                                break;
                            }
                        }
                        else {
                            boolean beatsFirst = CardUtil.beatsFirstCard(table1, card, Suite.Null);
                            if (beatsFirst == false) {
                                found=true;
                                break;
                            }
                        }
                    }
                }
                // If every candidate beats the winning table card, the highest one is played,
                // which sits at index 0 after the descending sort.
                if (found==false ||card<0) {
                    card=possibleCards[0];
                }
            }
            else {
                // When vmh() is 0, the lowest card by the ascending null order is played.
                Arrays.sort(possibleCards, DeckProperties.ascendingNullComparator);
                card=possibleCards[0];
            }
        }
        else {
            if (trump == Suite.Grand) {
                // When vmh() is 0, the highest card by the trump order is played; otherwise the
                // lowest by ascendingColorWithJackComparator is played.
                if (dp.vmh() == 0) {
                    Arrays.sort(possibleCards, DeckProperties.descendingGrandComparator);
                } else {
                    Arrays.sort(possibleCards, DeckProperties.ascendingColorWithJackComparator);
                }
            }
            else {
                if (dp.vmh() == 0) {
                    if (trump == Suite.Club) Arrays.sort(possibleCards, DeckProperties.descendingClubComparator);
                    else
                        if (trump == Suite.Spade) Arrays.sort(possibleCards, DeckProperties.descendingSpadeComparator);
                    if (trump == Suite.Heart) Arrays.sort(possibleCards, DeckProperties.descendingHeartComparator);
                    if (trump == Suite.Diamond) Arrays.sort(possibleCards, DeckProperties.descendingDiamondComparator);
                }
                else {
                    Arrays.sort(possibleCards, DeckProperties.ascendingColorWithJackComparator);
                }
            }
            card=possibleCards[0];
        }
        return card;
    }
    
    /**
     * Checks whether the remaining tricks are certain.
     * @param state
     * @return 1 or 2 for player 0, -1 or -2 for the other players, 0 if not certain
     */
    public int checkGetAll(SkatGameState state) {
        Suite trump = state.trump.suite;
        state.deck.suiteOfTable(trump);
        GameData gameData=new GameData(state);
        DeckProperties dp = new DeckProperties(state.gameHistory, gameData,state.trump.isOuvert,false);
        boolean vmhOK = false;
        if (trump == Suite.Null) {
            // Null games need vmh() and vmh_of_AlleinSpieler() both nonzero, and other games need
            // both zero. Together with moves() below 9 this gates the check; otherwise the score
            // stays 0.
            if (dp.vmh() != 0 && dp.vmh_of_AlleinSpieler() != 0) vmhOK = true;
        } else {
            if (dp.vmh() == 0 && dp.vmh_of_AlleinSpieler() == 0) vmhOK = true;
        }
        int score = 0;
        if (vmhOK && dp.moves() < 9) {
            List<Integer> our = dp.ourCards();
            List<Integer> unknown = dp.unknownCards();
            dp.cardsOfTypes(4);
            // Copies are passed because checkNullList and checkColorList remove entries from the
            // lists they get.
            List<Integer> cardUs = new ArrayList<Integer>(our);
            List<Integer> cardUnknown = new ArrayList<Integer>(unknown);
            boolean result;
            if (trump == Suite.Null) {
                int table1 = dp.cardOnTable(0);
                int table2 = dp.cardOnTable(1);
                // The table card currently winning the trick joins the unknown cards, so it is
                // matched against our cards like any other.
                if (dp.vmh() == 1) {
                    cardUnknown.add(table1);
                } else {
                    if (dp.vmh() == 2) {
                        boolean secondBeatsFirst=CardUtil.beatsFirstCard(table1, table2, Suite.Null);
                        if (secondBeatsFirst==true)
                            cardUnknown.add(table2);
                        else
                            cardUnknown.add(table1);
                    }
                }
                // Sorting our cards descending and the unknowns ascending lets checkNullList take
                // the lowest unknown cards first, each against our highest card of that suit that
                // stays below it.
                java.util.Collections.sort(cardUs,DeckProperties.descendingNullComparator);
                java.util.Collections.sort(cardUnknown,DeckProperties.ascendingNullComparator);
                boolean check = checkNullList(cardUs, cardUnknown);
                result = check;
            } else {
                if (trump == Suite.Grand) {
                    // Sorting both lists descending makes checkColorList lead our strongest card
                    // first, so removeLowestCard finds the lowest matching unknown at the end of
                    // its list.
                    java.util.Collections.sort(cardUs, DeckProperties.descendingGrandComparator);
                    java.util.Collections.sort(cardUnknown, DeckProperties.descendingGrandComparator);

                    boolean check = checkColorList(cardUs, cardUnknown, trump);
                    result = check;
                } else {
                    if (trump == Suite.Club) {
                        java.util.Collections.sort(cardUs,DeckProperties.descendingClubComparator);
                        java.util.Collections.sort(cardUnknown,DeckProperties.descendingClubComparator);
                    }
                    else if (trump == Suite.Spade) {
                        java.util.Collections.sort(cardUs,DeckProperties.descendingSpadeComparator);
                        java.util.Collections.sort(cardUnknown,DeckProperties.descendingSpadeComparator);
                    }
                    if (trump == Suite.Heart) {
                        java.util.Collections.sort(cardUs,DeckProperties.descendingHeartComparator);
                        java.util.Collections.sort(cardUnknown, DeckProperties.descendingHeartComparator);
                    }
                    if (trump == Suite.Diamond) {
                        java.util.Collections.sort(cardUs,DeckProperties.descendingDiamondComparator);
                        java.util.Collections.sort(cardUnknown, DeckProperties.descendingDiamondComparator);
                    }
                    boolean check = checkColorList(cardUs, cardUnknown, trump);
                    result = check;
                }
            }
            // evaluate
            if (result==true) {
                // Player 0 scores 1 when vmh() is 0 and 2 otherwise. Other players get the same
                // values negated.
                int playerNumber=state.currentPlayer;
                if (playerNumber==0) {
                	if (dp.vmh()==0) score=1;
                	else score = 2;
                }
                else {
                	if (dp.vmh()==0) score=-1;
                	else score=-2;
                }
            }
            else {
                score = 0;
            }
        } else
            score = 0;

        return score;
    }
    
    /**
     * Takes our cards from the front and fails as soon as beatsFirstCard(card, other, trump) holds
     * for any remaining unknown card. Otherwise it removes from the unknowns their lowest card of
     * the led suit, with jacks counted as trump, as the card played to follow. If the unknowns
     * hold no card of that suit, nothing is removed. Returns true once our list is empty, so an
     * empty list of ours returns true at once.
     */
    private boolean checkColorList(List<Integer> us, List<Integer> others, Suite trump) {
        while (us.size() > 0) {
            int card = us.remove(0);
            // can any unknown card beat ours?
            boolean beatsFirst;
            for (int other : others) {
                beatsFirst = CardUtil.beatsFirstCard(card, other, trump);
                if (beatsFirst==true)
                    return false;
            }
            // remove lowest card of that type
            Suite s = CardUtil.cardSuite(card);
            CardType ct = CardUtil.cardType(card);
            if (ct==CardType.Jack) s=trump;
            int doneIdx;
            if (s == trump)
                doneIdx = removeLowestCard(others, trump, trump);
            else
                doneIdx = removeLowestCard(others, s, trump);
            if (doneIdx >= 0)
                others.remove(doneIdx);
        }
        return true;
    }

    /**
     * Takes unknown cards from the front. For each one, our cards of its suit are scanned in list
     * order, and the first that does not beat it is removed. Fails when we hold that suit but
     * every such card beats it; holding no card of the suit passes. Returns true once the unknowns
     * are empty.
     */
    private boolean checkNullList(List<Integer> us, List<Integer> others) {
        while (others.size() > 0) {
            int other = others.remove(0);

            // can one of our cards of that suit stay below the other card?
            Suite otherSuite = CardUtil.cardSuite(other);
            boolean found = false;
            int cnt = 0;
            for (int card : us) {
                Suite s = CardUtil.cardSuite(card);
                if (s == otherSuite) {
                    boolean beatsFirst = CardUtil.beatsFirstCard(other, card, Suite.Null);
                    if (beatsFirst==false) {
                        // The removal inside the for-each is followed at once by break, so the
                        // iterator never steps over the changed list. cnt is that card's index.
                        us.remove(cnt);
                        found = false;
                        break;
                    }
                    found = true;
                }
                cnt++;
            }
            if (found == true)
                return false;
        }
        return true;
    }
    
    /**
     * Returns the index of the last card in others whose suit, with jacks mapped to trump, equals
     * color, or -1 if there is none. For example, with others sorted descending and matching cards
     * at indices 0, 2 and 4, the result is 4, the lowest of them.
     */
    private int removeLowestCard(List<Integer> others, Suite color, Suite trump) {
        int index = -1;
        int cnt = 0;
        for (int card : others) {
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);
            if (ct==CardType.Jack) s=trump;
            if (s==color) index=cnt;
            cnt++;
        }
        return index;
    }    
}
