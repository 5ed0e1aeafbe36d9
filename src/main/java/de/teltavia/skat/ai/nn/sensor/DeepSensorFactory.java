/*
 * Builds a pool of sensors as a new list of new sensor instances, chosen by two flags. A core of
 * 29 sensors is added on every call. The large flag adds 102 more. When alone is false, three more
 * are added, and nine more if large is also set. The four flag combinations therefore give 29
 * (small, alone), 32 (small, team), 131 (large, alone) and 143 (large, team) sensors. Sensors are
 * appended in a fixed order, so each sensor's position in the result depends on both flags.
 */
package de.teltavia.skat.ai.nn.sensor;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsStillInGame;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsWithOthers;
import de.teltavia.skat.ai.nn.sensor.all.AmountOfTrumpsWithUs;
import de.teltavia.skat.ai.nn.sensor.all.FriendtDoesNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.FriendtThrowsSuite;
import de.teltavia.skat.ai.nn.sensor.all.IHaveBlanke10;
import de.teltavia.skat.ai.nn.sensor.all.IHaveEndangered10;
import de.teltavia.skat.ai.nn.sensor.all.IHaveEndangeredTrumpAce;
import de.teltavia.skat.ai.nn.sensor.all.IHaveJack;
import de.teltavia.skat.ai.nn.sensor.all.IHaveMoreTrump;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddle;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddleIfIPlayHigh;
import de.teltavia.skat.ai.nn.sensor.all.IsAlleinSpielerInMiddleIfIPlayLow;
import de.teltavia.skat.ai.nn.sensor.all.KurzeFarbeIstKurz;
import de.teltavia.skat.ai.nn.sensor.all.LangeFarbeIstLang;
import de.teltavia.skat.ai.nn.sensor.all.OpponentDoesNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.OpponentHasTrumps;
import de.teltavia.skat.ai.nn.sensor.all.OpponentMightNotHaveSuite;
import de.teltavia.skat.ai.nn.sensor.all.OpponentThrowsSuite;
import de.teltavia.skat.ai.nn.sensor.all.OthersHaveMoreTrump;
import de.teltavia.skat.ai.nn.sensor.all.PointsOther;
import de.teltavia.skat.ai.nn.sensor.all.PointsOur;
import de.teltavia.skat.ai.nn.sensor.all.StichNumberLarger;
import de.teltavia.skat.ai.nn.sensor.all.StichNumberLessThan;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesLow;
import de.teltavia.skat.ai.nn.sensor.reizen.AcesNone;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorLong;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorLow;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.ColorNone;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueHigh;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueLow;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSTenValueMiddle;
import de.teltavia.skat.ai.nn.sensor.reizen.DKSValueHigh;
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
import de.teltavia.skat.ai.nn.sensor.v.HighAmountOfTrumpWithMe;
import de.teltavia.skat.ai.nn.sensor.v.HighAmountOfTrumpWithOthers;
import de.teltavia.skat.ai.nn.sensor.v.IDontHaveSuite;
import de.teltavia.skat.ai.nn.sensor.v.IHaveHigherJacks;
import de.teltavia.skat.ai.nn.sensor.v.IHaveLowerJacks;
import de.teltavia.skat.ai.nn.sensor.v.IHaveSuite;
import de.teltavia.skat.ai.nn.sensor.v.LowAmountOfTrumpWithMe;
import de.teltavia.skat.ai.nn.sensor.v.LowAmountOfTrumpWithOthers;
import de.teltavia.skat.ai.nn.sensor.v.OthersDontHaveJackAnymore;
import de.teltavia.skat.ai.nn.sensor.v.OthersHaveJack;
import de.teltavia.skat.ai.nn.sensor.v.SuiteGettingLowInGame;
import de.teltavia.skat.ai.nn.sensor.v.TenOfColorInGameEndangeredWithFoe;
import de.teltavia.skat.basics.cards.FarbLaenge;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only the static factory and keeps no state, so every call builds its own independent
 * sensor instances.
 */
public class DeepSensorFactory
{
    /** Erzeugt deep Sensoren. 
     *
     * @param alone ist sich die AI alleine oder in Gruppe? 
     * @param large Soll der Sensor Pool groß ausfallen.
     * @return Liste der Sensoren.
     */
    public static List<SensorBase> deepSensors(int vmh, boolean alone, boolean large)
    {
        // A new LinkedList is built on each call and handed to the caller, who may change it
        // without affecting later calls.
        List<SensorBase> sensors = new LinkedList<SensorBase>();
        
        // Passed as the last constructor argument to most suit-based sensors below.
        // SuiteGettingLowInGame, LangeFarbeIstLang, IHaveBlanke10 and IHaveEndangered10 get their
        // own literal true or false instead, so changing this constant leaves those sensors as
        // they are.
        final boolean considerAllCards = false;
        
        // Eight jack sensors, added only for the large pool. When large is false, none of the
        // blocks guarded by large contribute, and the list starts at LangeFarbeIstLang.
        if (large) {
            sensors.add(new JacksHigh());
            sensors.add(new JacksMiddle());
            sensors.add(new JacksLow());
            sensors.add(new IHaveJack());
            sensors.add(new IHaveHigherJacks());
            sensors.add(new IHaveLowerJacks());
            sensors.add(new OthersHaveJack());
            sensors.add(new OthersDontHaveJackAnymore());
        }
        // Ten trump sensors. The separate large blocks run back to back, so a large pool begins
        // with 8 jack, then 10 trump, then 13 value sensors.
        if (large) {
            sensors.add(new IHaveMoreTrump());
            sensors.add(new OthersHaveMoreTrump());
            sensors.add(new OpponentHasTrumps());    
            sensors.add(new HighAmountOfTrumpWithOthers());
            sensors.add(new LowAmountOfTrumpWithOthers());
            sensors.add(new HighAmountOfTrumpWithMe());
            sensors.add(new LowAmountOfTrumpWithMe());
            sensors.add(new AmountOfTrumpsStillInGame());
            sensors.add(new AmountOfTrumpsWithUs());
            sensors.add(new AmountOfTrumpsWithOthers());
        }
        // Thirteen value sensors, the last of the 31 large-pool sensors that come before the first
        // core sensor.
        if (large) {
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
        }
        // These two are the first sensors added whatever the flags. In a small pool
        // LangeFarbeIstLang sits at index 0 and KurzeFarbeIstKurz at index 1. In a large pool they
        // sit at indexes 31 and 32, after the 8 + 10 + 13 large sensors above.
        sensors.add(new LangeFarbeIstLang(false));
        sensors.add(new KurzeFarbeIstKurz());
        
        // Forty-one suit sensors, one per FarbLaenge passed. Not every type covers all five
        // lengths. ColorLow and ColorNone skip LANGE_FARBE, and ColorLong covers only TRUMPF,
        // LANGE_FARBE and MITTLERE_FARBE_1. ColorMiddle, the three Sequence types, IHaveSuite and
        // IDontHaveSuite take all five. The lengths also come in a different order from type to
        // type, which matters to any code that reads sensors by position.
        if (large) {   
            sensors.add(new ColorLow(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new ColorLow(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new ColorLow(FarbLaenge.KURZE_FARBE, considerAllCards));

            sensors.add(new ColorNone(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new ColorNone(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new ColorNone(FarbLaenge.KURZE_FARBE, considerAllCards));

            sensors.add(new ColorMiddle(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new ColorMiddle(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new ColorMiddle(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new ColorMiddle(FarbLaenge.KURZE_FARBE, considerAllCards));

            sensors.add(new ColorLong(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new ColorLong(FarbLaenge.LANGE_FARBE, considerAllCards));
            sensors.add(new ColorLong(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            
            sensors.add(new SequenceLong(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new SequenceLong(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new SequenceLong(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new SequenceLong(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new SequenceMiddle(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new SequenceMiddle(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new SequenceMiddle(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new SequenceMiddle(FarbLaenge.LANGE_FARBE, considerAllCards));

            sensors.add(new SequenceShort(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new SequenceShort(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new SequenceShort(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new SequenceShort(FarbLaenge.LANGE_FARBE, considerAllCards));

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
        }
        
        // Always added, one for each of the five lengths, with a literal true rather than
        // considerAllCards. These five are therefore built the same way whatever the flags and the
        // constant.
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.TRUMPF, true));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.KURZE_FARBE, true));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_1, true));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.MITTLERE_FARBE_2, true));
        sensors.add(new SuiteGettingLowInGame(FarbLaenge.LANGE_FARBE, true));
        
        // Needs both a team game and the large pool. It adds nine sensors: FriendtDoesNotHaveSuite
        // for all five lengths and FriendtThrowsSuite for the four lengths other than TRUMPF. In a
        // large team pool their presence shifts every later sensor by nine positions compared with
        // a large alone pool.
        if (!alone && large) {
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
        
        // Thirty more large-pool sensors, added for alone and team games alike. A large alone pool
        // is therefore 29 core plus 8 + 10 + 13 + 41 + 30 = 102 large sensors, which gives 131.
        if (large) {
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentMightNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentDoesNotHaveSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
        
            // Like FriendtThrowsSuite, OpponentThrowsSuite has no TRUMPF instance, so this family
            // holds four sensors while the families around it hold five.
            sensors.add(new OpponentThrowsSuite(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new OpponentThrowsSuite(FarbLaenge.LANGE_FARBE, considerAllCards));
            
            // Five sensors, one per length, passing considerAllCards like the opponent families
            // above.
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.TRUMPF, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.KURZE_FARBE, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.MITTLERE_FARBE_1, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.MITTLERE_FARBE_2, considerAllCards));
            sensors.add(new TenOfColorInGameEndangeredWithFoe(FarbLaenge.LANGE_FARBE, considerAllCards));
            
            // Ich habe eine 10, die allein auf der Hand steht.
            sensors.add(new IHaveBlanke10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveBlanke10(FarbLaenge.LANGE_FARBE, false));
            
            // Ich habe eine 10, die leicht angreifbar ist.
            sensors.add(new IHaveEndangered10(FarbLaenge.TRUMPF, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.KURZE_FARBE, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_1, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.MITTLERE_FARBE_2, false));
            sensors.add(new IHaveEndangered10(FarbLaenge.LANGE_FARBE, false));
            
            // Ich habe eine Trumpf-Ace, die leicht angreifbar ist.
            sensors.add(new IHaveEndangeredTrumpAce());
        }
        
        // Depends only on alone, not on large, so even the small pool of a team game gets these
        // three sensors, giving 32 instead of 29.
        if (!alone) {
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayHigh());
            sensors.add(new IsAlleinSpielerInMiddleIfIPlayLow());
            sensors.add(new IsAlleinSpielerInMiddle());
        }
        
        // Six point bands. Each band's third and fourth arguments reappear as the next band's
        // first and second, so the arguments chain from 0, 0 up to 120, 120. Moving one boundary
        // means changing two adjacent constructor calls to keep that chain.
        sensors.add(new PointsOur(0, 0, 15, 20));
        sensors.add(new PointsOur(15, 20, 40, 45));
        sensors.add(new PointsOur(40, 45, 50, 55));
        sensors.add(new PointsOur(50, 55, 65, 70));
        sensors.add(new PointsOur(65, 70, 85, 90));
        sensors.add(new PointsOur(85, 90, 120, 120));
        
        // Uses the same six argument sets as PointsOur, in the same order, so the k-th PointsOther
        // sensor has the same boundaries as the k-th PointsOur sensor.
        sensors.add(new PointsOther(0, 0, 15, 20));
        sensors.add(new PointsOther(15, 20, 40, 45));
        sensors.add(new PointsOther(40, 45, 50, 55));
        sensors.add(new PointsOther(50, 55, 65, 70));
        sensors.add(new PointsOther(65, 70, 85, 90));
        sensors.add(new PointsOther(85, 90, 120, 120));
        
        // Five thresholds, 4 to 8, one sensor each. Together with the five StichNumberLessThan
        // thresholds 1 to 5, they form the last ten entries of every returned list.
        sensors.add(new StichNumberLarger(4));
        sensors.add(new StichNumberLarger(5));
        sensors.add(new StichNumberLarger(6));
        sensors.add(new StichNumberLarger(7));
        sensors.add(new StichNumberLarger(8));
        
        sensors.add(new StichNumberLessThan(1));
        sensors.add(new StichNumberLessThan(2));
        sensors.add(new StichNumberLessThan(3));
        sensors.add(new StichNumberLessThan(4));
        sensors.add(new StichNumberLessThan(5));
     
        // Every pool ends with the same 22 point and trick sensors (6 + 6 + 5 + 5), with identical
        // classes and arguments. Their positions counted from the end are the same for all flag
        // combinations, even though their positions from the start are not.
        return sensors;
    }            
}
