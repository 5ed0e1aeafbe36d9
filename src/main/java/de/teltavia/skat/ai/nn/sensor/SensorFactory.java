/*
 * Builds ordered lists of SensorBase objects through four public static factory methods: create,
 * createReizen, createRamsch and createHuge. Each call allocates a new ArrayList, appends newly
 * constructed sensors in a hard-coded sequence and returns it, so no list or sensor instance is
 * shared between calls. The contents vary only with the arguments (vmh, alone, considerAllCards)
 * and with the private static useAllCards switch. Most sensor types are added once per FarbLaenge
 * slot, so a run of four or five lines stands for one type across suit slots. Because ArrayList
 * keeps insertion order, moving, adding or removing any line shifts the index of every sensor
 * after it.
 */
package de.teltavia.skat.ai.nn.sensor;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsStillInGame;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsWithOthers;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsWithUs;
import de.teltavia.skat.ai.nn.sensor.all.BothDoNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.BothThrowSuite;
import de.teltavia.skat.ai.nn.sensor.all.FriendtDoesNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.FriendtThrowsSuite;
import de.teltavia.skat.ai.nn.sensor.all.HighCardInGameEndangeredWithOthers;
import de.teltavia.skat.ai.nn.sensor.all.ICanUnderbidX;
import de.teltavia.skat.ai.nn.sensor.all.IHaveBlanke10;
import de.teltavia.skat.ai.nn.sensor.all.IHaveBlankeHighCard;
import de.teltavia.skat.ai.nn.sensor.all.IHaveEndangered10;
import de.teltavia.skat.ai.nn.sensor.all.IHaveEndangeredTrumpAce;
import de.teltavia.skat.ai.nn.sensor.all.IHaveJack;
import de.teltavia.skat.ai.nn.sensor.all.IHaveJackOfColor;
import de.teltavia.skat.ai.nn.sensor.all.IHaveMoreTrump;
import de.teltavia.skat.ai.nn.sensor.all.IHaveProblematicHighCard;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddle;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddleIfIPlayHigh;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddleIfIPlayLow;
import de.teltavia.skat.ai.nn.sensor.all.KurzeFarbeIstKurz;
import de.teltavia.skat.ai.nn.sensor.all.LangeFarbeIstLang;
import de.teltavia.skat.ai.nn.sensor.all.OneDoesNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.OneThrowsSuite;
import de.teltavia.skat.ai.nn.sensor.all.OpponentDoesNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.OpponentHasTrumps;
import de.teltavia.skat.ai.nn.sensor.all.OpponentMightNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.OpponentPointsAre44To60;
import de.teltavia.skat.ai.nn.sensor.all.OpponentThrowsSuite;
import de.teltavia.skat.ai.nn.sensor.all.OthersHaveMoreTrump;
import de.teltavia.skat.ai.nn.sensor.all.OurPointsAre0To30;
import de.teltavia.skat.ai.nn.sensor.all.OurPointsAre44To60;
import de.teltavia.skat.ai.nn.sensor.all.RamschPointsOther;
import de.teltavia.skat.ai.nn.sensor.all.RamschPointsOur;
import de.teltavia.skat.ai.nn.sensor.all.StichNumberLarger;
import de.teltavia.skat.ai.nn.sensor.all.StichNumberLessThan;
import de.teltavia.skat.ai.nn.sensor.mh.AmountOfTableColorStillInGame;
import de.teltavia.skat.ai.nn.sensor.mh.AmountOfTableColorWithUs;
import de.teltavia.skat.ai.nn.sensor.mh.CanLooseAce;
import de.teltavia.skat.ai.nn.sensor.mh.CanLooseTable10;
import de.teltavia.skat.ai.nn.sensor.mh.CanPlayKaroBube;
import de.teltavia.skat.ai.nn.sensor.mh.FoeAfterMe;
import de.teltavia.skat.ai.nn.sensor.mh.FriendAfterMe;
import de.teltavia.skat.ai.nn.sensor.mh.ICanEmptyShortFarbe;
import de.teltavia.skat.ai.nn.sensor.mh.ICanFollowTableSuite;
import de.teltavia.skat.ai.nn.sensor.mh.ICanPullTrumps;
import de.teltavia.skat.ai.nn.sensor.mh.IHaveAceForEndangered10InGame;
import de.teltavia.skat.ai.nn.sensor.mh.IHaveEndangered10OfNonTable;
import de.teltavia.skat.ai.nn.sensor.mh.IHaveEndangered10OfTable;
import de.teltavia.skat.ai.nn.sensor.mh.IHavePlentyTrump;
import de.teltavia.skat.ai.nn.sensor.mh.IsAceOfTableInGameAndNotwithUs;
import de.teltavia.skat.ai.nn.sensor.mh.OpponentOwnsTable;
import de.teltavia.skat.ai.nn.sensor.mh.TableCanBeLost;
import de.teltavia.skat.ai.nn.sensor.mh.TableCanBeWon;
import de.teltavia.skat.ai.nn.sensor.mh.TableIsWhichFarbe;
import de.teltavia.skat.ai.nn.sensor.mh.WeHaveAtLeastOneTrump;
import de.teltavia.skat.ai.nn.sensor.mh.WeOwnTable;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesLow;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesNone;
import de.teltavia.skat.ai.nn.sensor.reizen.AmountOfTrumpWithMe;
import de.teltavia.skat.ai.nn.sensor.reizen.AmountOfTrumpWithMeHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorLong;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorLow;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorNone;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueLow;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSValueHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.IsAlleinSpielerInBack;
import de.teltavia.skat.ai.nn.sensor.reizen.JacksAcesHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.JacksHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.JacksLow;
import de.teltavia.skat.ai.nn.sensor.reizen.JacksMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.PointValueHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.PointValueLow;
import de.teltavia.skat.ai.nn.sensor.reizen.PointValueMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.SequenceLong;
import de.teltavia.skat.ai.nn.sensor.reizen.SequenceMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.SequenceShort;
import de.teltavia.skat.ai.nn.sensor.reizen.TenHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.TenLow;
import de.teltavia.skat.ai.nn.sensor.reizen.TenNone;
import de.teltavia.skat.ai.nn.sensor.v.AceOfColorInGame;
import de.teltavia.skat.ai.nn.sensor.v.AceOfColorInGameRamsch;
import de.teltavia.skat.ai.nn.sensor.v.AceOfColorWithMe;
import de.teltavia.skat.ai.nn.sensor.v.CardOfColorAlreadyPlayed;
import de.teltavia.skat.ai.nn.sensor.v.CardOfColorInGame;
import de.teltavia.skat.ai.nn.sensor.v.CardOfColorWithMe;
import de.teltavia.skat.ai.nn.sensor.v.DKOfColorInGameRamsch;
import de.teltavia.skat.ai.nn.sensor.v.DKOfColorWithMe;
import de.teltavia.skat.ai.nn.sensor.v.HighAmountOfTrumpWithMe;
import de.teltavia.skat.ai.nn.sensor.v.HighAmountOfTrumpWithOthers;
import de.teltavia.skat.ai.nn.sensor.v.ICanEmptySuite;
import de.teltavia.skat.ai.nn.sensor.v.IDontHaveSuite;
import de.teltavia.skat.ai.nn.sensor.v.IHaveHigherJacks;
import de.teltavia.skat.ai.nn.sensor.v.IHaveLowerJacks;
import de.teltavia.skat.ai.nn.sensor.v.IHaveSuite;
import de.teltavia.skat.ai.nn.sensor.v.LowAmountOfTrumpWithMe;
import de.teltavia.skat.ai.nn.sensor.v.LowAmountOfTrumpWithOthers;
import de.teltavia.skat.ai.nn.sensor.v.LuscheOfColorInGameRamsch;
import de.teltavia.skat.ai.nn.sensor.v.LuscheOfColorWithMe;
import de.teltavia.skat.ai.nn.sensor.v.OthersDontHaveJackAnymore;
import de.teltavia.skat.ai.nn.sensor.v.OthersHaveJack;
import de.teltavia.skat.ai.nn.sensor.v.SuiteGettingLowInGame;
import de.teltavia.skat.ai.nn.sensor.v.TenOfColorInGame;
import de.teltavia.skat.ai.nn.sensor.v.TenOfColorInGameEndangeredWithFoe;
import de.teltavia.skat.ai.nn.sensor.v.TenOfColorInGameRamsch;
import de.teltavia.skat.ai.nn.sensor.v.TenOfColorWithMe;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the factory is used through the class name and keeps no per-instance
 * state; the only shared state is the three static fields below, read by createRamsch and
 * createHuge.
 */
public class SensorFactory {
    /**
     * Seven card types with Jack left out, in the order that drives the card loops of
     * createRamsch; Seven is first, so its sensors open each looped block and Ace's close it.
     */
    private static CardType[] ramschCardTypes = new CardType[]{CardType.Seven, CardType.Eight, CardType.Nine, CardType.Queen, CardType.King, CardType.Ten, CardType.Ace};
    /**
     * Chooses between the two card blocks in createRamsch and gates the 32 extra per-slot sensors
     * after them. Nothing in this class assigns it, so with its initial false the smaller loop and
     * the extra block run; switching it to true makes a vmh 0 Ramsch list 204 sensors long instead
     * of 180 (84 looped sensors replace 28 looped plus 32 extra).
     */
    private static boolean useAllCards = false;
    /**
     * Eight card types, the Ramsch list plus Jack at index 3; only createHuge iterates it, giving
     * twelve sensors per type.
     */
    private static CardType[] allCardTypes = new CardType[]{CardType.Seven, CardType.Eight, CardType.Nine, CardType.Jack, CardType.Queen, CardType.King, CardType.Ten, CardType.Ace};

    /**
     * Chooses one of two sensor sets by whether vmh is 0, then appends eight trick-number sensors
     * to either. Traced counts: vmh 0 gives 99 sensors when alone and 108 otherwise; any other vmh
     * gives 67 when alone, 76 when not alone, and 78 when vmh is 1 and not alone, because only
     * that case adds the TableCanBeLost/TableCanBeWon pair.
     */
    public static List<SensorBase> create(int vmh, boolean alone, boolean considerAllCards) {
        // A fresh list per call, so a caller may add to or reorder its result without affecting
        // any other caller's list.
        List<SensorBase> sensors = new ArrayList<SensorBase>();

        // Only the exact value 0 selects this branch; every other int, including negatives or 2,
        // falls into the else branch, since vmh is never range-checked.
        if (vmh == 0) {
            // The three trump-count sensors lead this branch at indices 0 to 2, while in the else
            // branch they follow the two table-color sensors at indices 2 to 4, so the same class
            // does not sit at the same index in both branches.
            sensors.add(new AmountOfTrumpsStillInGame());
            sensors.add(new AmountOfTrumpsWithUs());
            sensors.add(new AmountOfTrumpsWithOthers());
            // When alone is true these nine sensors are skipped and every later sensor moves up
            // nine places; for example IHaveJack lands at index 3 when alone and at index 12
            // otherwise. FriendtDoesNotHaveSuite covers five slots including TRUMPF,
            // FriendtThrowsSuite only the four non-trump slots.
            if (!alone) {
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            }
            // IHaveJack is followed by one IHaveJackOfColor per suit in the order Club, Spade,
            // Heart, Diamond; create's two branches, createReizen and createRamsch all use that
            // same suit order.
            sensors.add(new IHaveJack());
            sensors.add(new IHaveJackOfColor(Suite.Club));
            sensors.add(new IHaveJackOfColor(Suite.Spade));
            sensors.add(new IHaveJackOfColor(Suite.Heart));
            sensors.add(new IHaveJackOfColor(Suite.Diamond));
            // OpponentMightNotHaveSuite is added only here, for the four non-trump slots. In this
            // branch OpponentDoesNotHaveSuite also leaves out TRUMPF, whereas the else branch adds
            // it for all five slots.
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new OpponentHasTrumps());
            sensors.add(new OpponentThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            // TenOfColorInGame and TenOfColorWithMe cover all five slots including TRUMPF, while
            // the endangered-with-foe variant between them covers only the four non-trump slots.
            sensors.add(new TenOfColorInGame(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new TenOfColorInGame(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorInGame(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorInGame(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorInGame(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));
            // Both IHaveBlanke10 and IHaveEndangered10 receive a fixed false as second argument
            // instead of considerAllCards, so these ten sensors are built the same whatever flag
            // the caller passes; createReizen builds the same classes with a fixed true.
            sensors.add(new IHaveBlanke10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.LANGE_FARBE, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.LANGE_FARBE, false));
            sensors.add(new IHaveEndangeredTrumpAce());
            // Ace sensors here span five slots including TRUMPF; createRamsch uses
            // AceOfColorInGameRamsch instead of AceOfColorInGame and adds AceOfColorWithMe for the
            // four non-trump slots only.
            sensors.add(new AceOfColorInGame(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new AceOfColorInGame(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new AceOfColorInGame(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new AceOfColorInGame(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new AceOfColorInGame(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));
            // IHaveSuite and IDontHaveSuite get five slots each, ICanEmptySuite only four because
            // TRUMPF is not passed to it.
            sensors.add(new IHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new IHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new IHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new IHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new IHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new IDontHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new IDontHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new IDontHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new IDontHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new IDontHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new ICanEmptySuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new ICanEmptySuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new ICanEmptySuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new ICanEmptySuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            // Nine argument-free jack and trump comparison sensors; both OthersHaveJack and
            // OthersDontHaveJackAnymore are added, so each of the two classes has its own index.
            sensors.add(new OthersHaveJack());
            sensors.add(new OthersDontHaveJackAnymore());
            sensors.add(new IHaveHigherJacks());
            sensors.add(new IHaveMoreTrump());
            sensors.add(new OthersHaveMoreTrump());
            sensors.add(new HighAmountOfTrumpWithOthers());
            sensors.add(new LowAmountOfTrumpWithOthers());
            sensors.add(new HighAmountOfTrumpWithMe());
            sensors.add(new LowAmountOfTrumpWithMe());
            // The three IsAlleinSpieler sensors appear in the order IfIPlayHigh, IfIPlayLow, plain
            // in both branches of create.
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayHigh());
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayLow());
            sensors.add(new IsAlleinSpielerInMiddle());
            // LangeFarbeIstLang is built with false in both branches of create, but with true in
            // createReizen, createRamsch and createHuge.
            sensors.add(new LangeFarbeIstLang(false));
            sensors.add(new KurzeFarbeIstKurz());
            // SuiteGettingLowInGame receives a fixed true here, while createRamsch passes
            // considerAllCards for the same four slots.
            sensors.add(new SuiteGettingLowInGame(FarbLaenge.KURZE_FARBE, true));
            sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_1, true));
            sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_2, true));
            sensors.add(new SuiteGettingLowInGame(FarbLaenge.LANGE_FARBE, true));
            // The three point sensors close this branch in the order Opponent 44-60, Our 44-60,
            // Our 0-30; the else branch swaps the last two, so their relative positions differ
            // between the branches.
            sensors.add(new OpponentPointsAre44To60());
            sensors.add(new OurPointsAre44To60());
            sensors.add(new OurPointsAre0To30());
        } else {
            // Taken for every vmh other than 0; this set opens with the two table-color counts
            // before the trump counts.
            sensors.add(new AmountOfTableColorStillInGame());
            sensors.add(new AmountOfTableColorWithUs());
            sensors.add(new AmountOfTrumpsStillInGame());
            sensors.add(new AmountOfTrumpsWithUs());
            sensors.add(new AmountOfTrumpsWithOthers());
            // CanLooseTable10, CanLooseAce, FoeAfterMe and FriendAfterMe are added only in this
            // branch of create.
            sensors.add(new CanLooseTable10());
            sensors.add(new CanLooseAce());
            sensors.add(new FoeAfterMe());
            sensors.add(new FriendAfterMe());
            // The same nine partner sensors as in the vmh 0 branch, skipped when alone; here they
            // start at index 9, right after the nine unconditional sensors above.
            if (!alone) {
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
                sensors.add(new FriendtDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
                sensors.add(new FriendtThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            }
            // ICanEmptyShortFarbe and ICanFollowTableSuite appear only here and in the vmh != 0
            // block of createRamsch.
            sensors.add(new ICanEmptyShortFarbe());
            sensors.add(new ICanFollowTableSuite());
            sensors.add(new ICanPullTrumps());
            sensors.add(new IHaveAceForEndangered10InGame());
            sensors.add(new IHaveBlanke10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.LANGE_FARBE, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.LANGE_FARBE, false));
            // These two argument-free sensors come in addition to the five per-slot
            // IHaveEndangered10 sensors just above.
            sensors.add(new IHaveEndangered10OfNonTable());
            sensors.add(new IHaveEndangered10OfTable());
            sensors.add(new IHaveEndangeredTrumpAce());
            sensors.add(new IHaveJack());
            sensors.add(new IHaveJackOfColor(Suite.Club));
            sensors.add(new IHaveJackOfColor(Suite.Spade));
            sensors.add(new IHaveJackOfColor(Suite.Heart));
            sensors.add(new IHaveJackOfColor(Suite.Diamond));
            sensors.add(new IHavePlentyTrump());
            sensors.add(new IsAceOfTableInGameAndNotwithUs());
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayHigh());
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayLow());
            sensors.add(new IsAlleinSpielerInMiddle());
            sensors.add(new LangeFarbeIstLang(false));
            // Unlike the vmh 0 branch, OpponentDoesNotHaveSuite here includes TRUMPF, giving five
            // sensors, while OpponentThrowsSuite below stays at the four non-trump slots in both
            // branches.
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new OpponentHasTrumps());
            sensors.add(new OpponentOwnsTable());
            sensors.add(new OpponentThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            // TableIsWhichFarbe covers five slots here including TRUMPF; the vmh != 0 block of
            // createRamsch adds only the four non-trump slots.
            sensors.add(new TableIsWhichFarbe(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new WeHaveAtLeastOneTrump());
            sensors.add(new WeOwnTable());
            // CanPlayKaroBube is added only in this branch.
            sensors.add(new CanPlayKaroBube());
            // The point sensors end this branch as Opponent 44-60, Our 0-30, Our 44-60, in a
            // different order from the vmh 0 branch.
            sensors.add(new OpponentPointsAre44To60());
            sensors.add(new OurPointsAre0To30());
            sensors.add(new OurPointsAre44To60());

            // Requires both vmh exactly 1 and a partner; vmh 2 with alone false skips the pair and
            // yields 76 sensors, vmh 1 with alone false yields 78. createRamsch adds the same pair
            // for vmh 1 without any alone check.
            if (vmh == 1 && !alone) {
                sensors.add(new TableCanBeLost());
                sensors.add(new TableCanBeWon());
            }
        }

        // Appended after either branch, so these eight trick-number sensors always occupy the last
        // eight indices of the list; createRamsch and createHuge add the same eight, createReizen
        // does not.
        sensors.add(new StichNumberLarger(5));
        sensors.add(new StichNumberLarger(6));
        sensors.add(new StichNumberLarger(7));
        sensors.add(new StichNumberLarger(8));

        // The LessThan arguments 1 to 4 sit below the Larger arguments 5 to 8 above, so no
        // argument value is shared between the two families.
        sensors.add(new StichNumberLessThan(1));
        sensors.add(new StichNumberLessThan(2));
        sensors.add(new StichNumberLessThan(3));
        sensors.add(new StichNumberLessThan(4));

        // The caller receives the only reference to this list.
        return sensors;
    }

    /**
     * Takes no alone argument and adds no trick-number sensors. A non-zero vmh puts two position
     * sensors at the front, shifting every other sensor by two: vmh 0 yields 68 sensors, any other
     * value 70.
     */
    public static List<SensorBase> createReizen(int vmh, boolean considerAllCards) {
        List<SensorBase> sensors = new ArrayList<SensorBase>();

        // The test is inverted relative to create's vmh == 0 check; negative values count as
        // non-zero and also add the two sensors.
        if (vmh != 0) {
            sensors.add(new IsAlleinSpielerInMiddle());
            sensors.add(new IsAlleinSpielerInBack());
        }
        // LangeFarbeIstLang with true, the opposite of create.
        sensors.add(new LangeFarbeIstLang(true));
        sensors.add(new KurzeFarbeIstKurz());
        sensors.add(new IHaveJack());
        sensors.add(new IHaveJackOfColor(Suite.Club));
        sensors.add(new IHaveJackOfColor(Suite.Spade));
        sensors.add(new IHaveJackOfColor(Suite.Heart));
        sensors.add(new IHaveJackOfColor(Suite.Diamond));
        // Here IHaveEndangered10 comes before IHaveBlanke10, the reverse of create, and both
        // receive a fixed true instead of considerAllCards.
        sensors.add(new IHaveEndangered10(FarbLaenge.TRUMPF, true));
        sensors.add(new IHaveEndangered10(FarbLaenge.KURZE_FARBE, true));
        sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_1, true));
        sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_2, true));
        sensors.add(new IHaveEndangered10(FarbLaenge.LANGE_FARBE, true));
        sensors.add(new IHaveBlanke10(FarbLaenge.TRUMPF, true));
        sensors.add(new IHaveBlanke10(FarbLaenge.KURZE_FARBE, true));
        sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_1, true));
        sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_2, true));
        sensors.add(new IHaveBlanke10(FarbLaenge.LANGE_FARBE, true));
        // Fourteen argument-free hand-value sensors in the order DKS group, aces, tens, jacks;
        // createRamsch adds the same fourteen classes but puts the jack group first.
        sensors.add(new DKSTenValueLow());
        sensors.add(new DKSTenValueMiddle());
        sensors.add(new DKSTenValueHigh());
        sensors.add(new DKSValueHigh());
        sensors.add(new AcesHigh());
        sensors.add(new AcesLow());
        sensors.add(new AcesNone());
        sensors.add(new TenHigh());
        sensors.add(new TenLow());
        sensors.add(new TenNone());
        sensors.add(new JacksHigh());
        sensors.add(new JacksMiddle());
        sensors.add(new JacksLow());
        sensors.add(new JacksAcesHigh());
        // AmountOfTrumpWithMe for each value 1 through 6, then AmountOfTrumpWithMeHigh, giving
        // seven consecutive trump-count sensors.
        sensors.add(new AmountOfTrumpWithMe(1));
        sensors.add(new AmountOfTrumpWithMe(2));
        sensors.add(new AmountOfTrumpWithMe(3));
        sensors.add(new AmountOfTrumpWithMe(4));
        sensors.add(new AmountOfTrumpWithMe(5));
        sensors.add(new AmountOfTrumpWithMe(6));
        sensors.add(new AmountOfTrumpWithMeHigh());
        sensors.add(new PointValueLow());
        sensors.add(new PointValueMiddle());
        sensors.add(new PointValueHigh());
        // Twelve one-argument color sensors, none for TRUMPF: ColorLow and ColorNone skip
        // LANGE_FARBE, ColorMiddle covers all four non-trump slots and ColorLong only LANGE_FARBE
        // and MITTLERE_FARBE_1. createRamsch builds the same twelve with considerAllCards as a
        // second argument.
        sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new ColorLow(FarbLaenge.KURZE_FARBE));
        sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new ColorNone(FarbLaenge.KURZE_FARBE));
        sensors.add(new ColorMiddle(FarbLaenge.LANGE_FARBE));
        sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new ColorMiddle(FarbLaenge.KURZE_FARBE));
        sensors.add(new ColorLong(FarbLaenge.LANGE_FARBE));
        sensors.add(new ColorLong(FarbLaenge.MITTLERE_FARBE_1));
        // Fifteen sequence sensors, grouped Long, Middle, Short and each covering all five slots
        // including TRUMPF; createRamsch drops TRUMPF and has twelve.
        sensors.add(new SequenceLong(FarbLaenge.TRUMPF));
        sensors.add(new SequenceLong(FarbLaenge.KURZE_FARBE));
        sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new SequenceLong(FarbLaenge.LANGE_FARBE));
        sensors.add(new SequenceMiddle(FarbLaenge.TRUMPF));
        sensors.add(new SequenceMiddle(FarbLaenge.KURZE_FARBE));
        sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new SequenceMiddle(FarbLaenge.LANGE_FARBE));
        sensors.add(new SequenceShort(FarbLaenge.TRUMPF));
        sensors.add(new SequenceShort(FarbLaenge.KURZE_FARBE));
        sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_1));
        sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_2));
        sensors.add(new SequenceShort(FarbLaenge.LANGE_FARBE));

        // The list holds 68 or 70 sensors depending only on vmh.
        return sensors;
    }

    /**
     * Takes no alone argument. With useAllCards false the list holds 180 sensors for vmh 0, 188
     * for any other value except 1, and 190 for vmh 1; since the vmh-dependent sensors are
     * appended last, the vmh 0 list is a prefix of the longer ones for the same considerAllCards.
     */
    public static List<SensorBase> createRamsch(int vmh, boolean considerAllCards) {
        List<SensorBase> sensors = new ArrayList<SensorBase>();

        // Same opening pair as createReizen, followed by jack sensors that include
        // IHaveLowerJacks, which is added only in this method.
        sensors.add(new LangeFarbeIstLang(true));
        sensors.add(new KurzeFarbeIstKurz());
        sensors.add(new IHaveJack());
        sensors.add(new OthersHaveJack());
        sensors.add(new OthersDontHaveJackAnymore());
        sensors.add(new IHaveHigherJacks());
        sensors.add(new IHaveLowerJacks());
        sensors.add(new IHaveJackOfColor(Suite.Club));
        sensors.add(new IHaveJackOfColor(Suite.Spade));
        sensors.add(new IHaveJackOfColor(Suite.Heart));
        sensors.add(new IHaveJackOfColor(Suite.Diamond));

        // The jack group precedes the DKS, ace, ten and point-value groups here, while
        // createReizen places it after the ten group.
        sensors.add(new JacksHigh());
        sensors.add(new JacksMiddle());
        sensors.add(new JacksLow());
        sensors.add(new JacksAcesHigh());

        sensors.add(new DKSTenValueLow());
        sensors.add(new DKSTenValueMiddle());
        sensors.add(new DKSTenValueHigh());
        sensors.add(new DKSValueHigh());
        sensors.add(new AcesHigh());
        sensors.add(new AcesLow());
        sensors.add(new AcesNone());
        sensors.add(new TenHigh());
        sensors.add(new TenLow());
        sensors.add(new TenNone());
        sensors.add(new PointValueLow());
        sensors.add(new PointValueMiddle());
        sensors.add(new PointValueHigh());
        // Twenty-four sensors built with considerAllCards: the same twelve color sensors as
        // createReizen, then sequence sensors for the four non-trump slots only.
        sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new ColorLow(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new ColorNone(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new ColorMiddle(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new ColorMiddle(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new ColorLong(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new ColorLong(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new SequenceLong(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new SequenceLong(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new SequenceMiddle(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new SequenceMiddle(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new SequenceShort(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new SequenceShort(FarbLaenge.LANGE_FARBE, considerAllCards));

        // With useAllCards true each of the seven card types adds twelve sensors (7 × 12 = 84);
        // with false only CardOfColorAlreadyPlayed is added per slot (7 × 4 = 28) and the per-slot
        // block below supplies 32 more.
        if (useAllCards) {
            // Card type is the outer loop and suit slot the inner one, so per type the order is
            // KURZE_FARBE, MITTLERE_FARBE_1, MITTLERE_FARBE_2, LANGE_FARBE, each with WithMe,
            // InGame, AlreadyPlayed.
            for (CardType ct : ramschCardTypes) {
                sensors.add(new CardOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorInGame(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
                sensors.add(new CardOfColorInGame(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
                sensors.add(new CardOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
                sensors.add(new CardOfColorInGame(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
                sensors.add(new CardOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorInGame(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
            }
        } else {
            // Type-major order as above: Ten is index 5 in ramschCardTypes, so its four sensors
            // are the 21st to 24th of these 28.
            for (CardType ct : ramschCardTypes) {
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
                sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
            }
        }

        // Paired with the else loop above, so exactly one of the two card layouts is ever built;
        // this block adds 32 sensors (eight types × four non-trump slots).
        if (!useAllCards) {
            // Uses the Ramsch variants for the in-game checks and excludes TRUMPF throughout,
            // unlike create, whose ten and ace sensors include it.
            sensors.add(new TenOfColorInGameRamsch(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorInGameRamsch(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new TenOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new DKOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new DKOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new DKOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new DKOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new DKOfColorInGameRamsch(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new DKOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new DKOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new DKOfColorInGameRamsch(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new LuscheOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new LuscheOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new LuscheOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new LuscheOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new LuscheOfColorInGameRamsch(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new LuscheOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new LuscheOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new LuscheOfColorInGameRamsch(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new AceOfColorInGameRamsch(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new AceOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new AceOfColorInGameRamsch(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new AceOfColorInGameRamsch(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new AceOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new AceOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards));
        }

        // Forty-four per-slot sensors run through the four non-trump slots only; none of them is
        // built for TRUMPF.
        sensors.add(new IHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new IHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new IHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new IHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new IDontHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new IDontHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new IDontHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new IDontHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new ICanEmptySuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new ICanEmptySuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new ICanEmptySuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new ICanEmptySuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        // Grouped by the numeric argument: all four slots with 1, then all four with 2.
        sensors.add(new ICanUnderbidX(FarbLaenge.KURZE_FARBE, 1, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.MITTLERE_FARBE_1, 1, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.MITTLERE_FARBE_2, 1, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.LANGE_FARBE, 1, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.KURZE_FARBE, 2, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.MITTLERE_FARBE_1, 2, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.MITTLERE_FARBE_2, 2, considerAllCards));
        sensors.add(new ICanUnderbidX(FarbLaenge.LANGE_FARBE, 2, considerAllCards));
        sensors.add(new IHaveBlankeHighCard(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new IHaveBlankeHighCard(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new IHaveBlankeHighCard(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new IHaveBlankeHighCard(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new IHaveProblematicHighCard(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new IHaveProblematicHighCard(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new IHaveProblematicHighCard(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new IHaveProblematicHighCard(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new HighCardInGameEndangeredWithOthers(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new HighCardInGameEndangeredWithOthers(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new HighCardInGameEndangeredWithOthers(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new HighCardInGameEndangeredWithOthers(FarbLaenge.LANGE_FARBE, considerAllCards));
        // Here SuiteGettingLowInGame follows the caller's considerAllCards, whereas create always
        // passes true.
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new OneDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new OneDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new OneDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new OneDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new BothDoNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new BothDoNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new BothDoNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new BothDoNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));

        // The trick-number sensors sit in the middle of this list, not at its end as in create, so
        // the sensors after them keep their indices regardless of vmh.
        sensors.add(new StichNumberLarger(5));
        sensors.add(new StichNumberLarger(6));
        sensors.add(new StichNumberLarger(7));
        sensors.add(new StichNumberLarger(8));

        sensors.add(new StichNumberLessThan(1));
        sensors.add(new StichNumberLessThan(2));
        sensors.add(new StichNumberLessThan(3));
        sensors.add(new StichNumberLessThan(4));

        // Four OneThrowsSuite sensors then four BothThrowSuite sensors, non-trump slots only.
        sensors.add(new OneThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new OneThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new OneThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new OneThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        sensors.add(new BothThrowSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
        sensors.add(new BothThrowSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
        sensors.add(new BothThrowSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
        sensors.add(new BothThrowSuite(FarbLaenge.LANGE_FARBE, considerAllCards));

        // Four bands per side: each call's third and fourth arguments equal the next call's first
        // and second (15,20 then 40,45 then 60,65), chaining from 0,0 to 120,120.
        // RamschPointsOther uses the identical four bands.
        sensors.add(new RamschPointsOur(0, 0, 15, 20));
        sensors.add(new RamschPointsOur(15, 20, 40, 45));
        sensors.add(new RamschPointsOur(40, 45, 60, 65));
        sensors.add(new RamschPointsOur(60, 65, 120, 120));
        sensors.add(new RamschPointsOther(0, 0, 15, 20));
        sensors.add(new RamschPointsOther(15, 20, 40, 45));
        sensors.add(new RamschPointsOther(40, 45, 60, 65));
        sensors.add(new RamschPointsOther(60, 65, 120, 120));

        // Appended after all unconditional sensors, so a non-zero vmh only lengthens the list by
        // eight; TableIsWhichFarbe here leaves out TRUMPF.
        if (vmh != 0) {
            sensors.add(new AmountOfTableColorStillInGame());
            sensors.add(new AmountOfTableColorWithUs());
            sensors.add(new ICanEmptyShortFarbe());
            sensors.add(new ICanFollowTableSuite());
            sensors.add(new TableIsWhichFarbe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TableIsWhichFarbe(FarbLaenge.LANGE_FARBE, considerAllCards));
        }

        // vmh 1 also passes the vmh != 0 test, so it gets both the eight sensors above and these
        // two, which become the last two entries.
        if (vmh == 1) {
            sensors.add(new TableCanBeLost());
            sensors.add(new TableCanBeWon());
        }

        // 180, 188 or 190 sensors when useAllCards is false, as traced above.
        return sensors;
    }

    /**
     * Ignores nothing at run time that changes its size: every call yields 117 sensors, namely 5
     * opening sensors, 96 card sensors, 8 trick-number sensors and 8 Ramsch point sensors.
     */
    public static List<SensorBase> createHuge(int vmh, boolean considerAllCards) {
        List<SensorBase> sensors = new ArrayList<SensorBase>();

        // These five sensors take indices 0 to 4, so the card loop starts at index 5.
        sensors.add(new LangeFarbeIstLang(true));
        sensors.add(new KurzeFarbeIstKurz());

        sensors.add(new PointValueLow());
        sensors.add(new PointValueMiddle());
        sensors.add(new PointValueHigh());
        // Eight types × four non-trump slots × three sensors gives 96 entries at indices 5 to 100;
        // Jack, index 3 in allCardTypes, owns indices 41 to 52.
        for (CardType ct : allCardTypes) {
            sensors.add(new CardOfColorWithMe(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
            sensors.add(new CardOfColorInGame(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
            sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.KURZE_FARBE, considerAllCards, ct));
            sensors.add(new CardOfColorWithMe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
            sensors.add(new CardOfColorInGame(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
            sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_1, considerAllCards, ct));
            sensors.add(new CardOfColorWithMe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
            sensors.add(new CardOfColorInGame(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
            sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.MITTLERE_FARBE_2, considerAllCards, ct));
            sensors.add(new CardOfColorWithMe(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
            sensors.add(new CardOfColorInGame(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
            sensors.add(new CardOfColorAlreadyPlayed(FarbLaenge.LANGE_FARBE, considerAllCards, ct));
        }

        // Trick-number sensors fill indices 101 to 108.
        sensors.add(new StichNumberLarger(5));
        sensors.add(new StichNumberLarger(6));
        sensors.add(new StichNumberLarger(7));
        sensors.add(new StichNumberLarger(8));

        sensors.add(new StichNumberLessThan(1));
        sensors.add(new StichNumberLessThan(2));
        sensors.add(new StichNumberLessThan(3));
        sensors.add(new StichNumberLessThan(4));

        // The same eight Ramsch point bands as createRamsch, at indices 109 to 116, the end of the
        // list.
        sensors.add(new RamschPointsOur(0, 0, 15, 20));
        sensors.add(new RamschPointsOur(15, 20, 40, 45));
        sensors.add(new RamschPointsOur(40, 45, 60, 65));
        sensors.add(new RamschPointsOur(60, 65, 120, 120));
        sensors.add(new RamschPointsOther(0, 0, 15, 20));
        sensors.add(new RamschPointsOther(15, 20, 40, 45));
        sensors.add(new RamschPointsOther(40, 45, 60, 65));
        sensors.add(new RamschPointsOther(60, 65, 120, 120));

        // Returns the 117-entry list.
        return sensors;
    }
}
