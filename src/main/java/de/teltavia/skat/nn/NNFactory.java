/*
 * Loads a fixed set of serialized neural networks from internal game files on a background thread
 * and hands them out by game situation. The first call to it() creates the single instance, whose
 * constructor starts run(), which calls load() and then sets isReady. Lookups choose an array by
 * trump (Grand versus other suits, Ramsch for one family), by the low bit of modus and by whether
 * the player is alone, then index it by vmh, 0 to 2. A failed read does not stop loading; it sets
 * isError, which callers can check alongside isReady.
 */
package de.teltavia.skat.nn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import de.teltavia.nn.SBDoubleNetwork;
import de.teltavia.nn.SBIntNetwork;
import de.teltavia.skat.Config;
import de.teltavia.skat.basics.cards.Suite;

import java.io.File;
import java.io.InputStream;

public class NNFactory implements Runnable {

    /**
     * Single shared instance, created lazily by it().
     */
    private static NNFactory instance = null;

    /**
     * Returns the shared factory. The first call also starts the background load, so early callers
     * may see isReady() false and get null from the lookups that test it.
     */
    public static NNFactory it() {
        if (instance == null) {
            instance = new NNFactory();
        }
        return instance;
    }

    /**
     * Integer networks built in load() from the double network in the same slot of the matching
     * family, indexed by vmh 0 to 2.
     */
    private IntNetwork[] intZtColorAlone, intZtColorOpp, intZtGrandAlone, intZtGrandOpp;
    private IntNetwork[] intSkColorAlone, intSkColorOpp, intSkGrandAlone, intSkGrandOpp;

    /**
     * Ramsch networks, one per vmh 0 to 2, returned only by networkDBLSB.
     */
    private DoubleNetworkSB[] mcDBLRamsch;

    private DoubleNetwork[] ztDBLColorAlone, ztDBLColorOpp, ztDBLGrandAlone, ztDBLGrandOpp;
    private DoubleNetwork[] skDBLColorAlone, skDBLColorOpp, skDBLGrandAlone, skDBLGrandOpp;
    /**
     * Six slots each: index vmh for non-hand games, vmh plus 3 for hand games.
     */
    private DoubleNetwork[] rzColor, rzGrand;

    /**
     * Nine slots each. Slots 0 to 5 hold the six ordered pairs of different vmh and vmha values,
     * and slots 6 to 8 hold the pairs where both are equal, which the getters use for the alone
     * case.
     */
    private SBDoubleNetwork[] sbnetNewColor, sbnetNewGrand;
    private SBIntNetwork[] sbIntnetNewColor, sbIntnetNewGrand;

    /**
     * Volatile because the loader thread writes it while other threads read it. Any failed read
     * sets it to true, and only the start of run() clears it.
     */
    private volatile boolean isError = false;
    public boolean isError() {
        return isError;
    }

    /**
     * Set only after load() has returned, so a true value means every array field has been
     * assigned. Single slots can still be null when isError is true.
     */
    private volatile boolean isReady = false;
    public boolean isReady() {
        return isReady;
    }

    /**
     * Ties loading to the first it() call. The fields are written on the new thread and published
     * through the volatile isReady.
     */
    private NNFactory() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Resets both flags before loading, so a repeated run() reports not ready until it
        // finishes again.
        isError = isReady = false;
        // Logs to standard output when no libGDX application is set, and through the application
        // log otherwise.
        if (Gdx.app == null)
            System.out.println("Start loading networks...");
        else
            Gdx.app.debug(Config.instance().TAG(), "Start loading networks...");
        long startTime = System.currentTimeMillis();
        load();
        long endTime = System.currentTimeMillis();
        // isReady is written after the last write in load(). Any thread that reads it as true
        // therefore also sees all the arrays.
        isReady = true;
        if (Gdx.app == null)
            System.out.println("Loading networks done " + (endTime - startTime) + " ms");
        else
            Gdx.app.debug(Config.instance().TAG(), "Loading networks done " + (endTime - startTime) + " ms");
    }

    /**
     * Returns null until loading is done. An odd modus such as 1 or 3 selects the zt family, and
     * an even one such as 0 or 2 selects the sk family. Grand selects the Grand arrays and every
     * other suit the Color arrays. vmh must be 0 to 2, or the array access throws.
     */
    public IntNetwork intNetwork(Suite trump, int vmh, boolean isAlone, int modus) {
        IntNetwork network=null;
        if (isReady) {
            // Only bit 0 of modus is tested; higher bits have no effect on the choice.
            if ((modus & 1) != 0) {
                if (trump==Suite.Grand && isAlone)
                    network = intZtGrandAlone[vmh];
                else if (trump==Suite.Grand && !isAlone)
                    network = intZtGrandOpp[vmh];
                else if (trump!=Suite.Grand && isAlone)
                    network = intZtColorAlone[vmh];
                else if (trump!=Suite.Grand && !isAlone)
                    network = intZtColorOpp[vmh];
            } else {
                if (trump==Suite.Grand && isAlone)
                    network = intSkGrandAlone[vmh];
                else if (trump==Suite.Grand && !isAlone)
                    network = intSkGrandOpp[vmh];
                else if (trump!=Suite.Grand && isAlone)
                    network = intSkColorAlone[vmh];
                else if (trump!=Suite.Grand && !isAlone)
                    network = intSkColorOpp[vmh];
            }
        }
        return network;
    }

    /**
     * Returns a network only for Ramsch and only once loading is done; every other trump yields
     * null.
     */
    public DoubleNetworkSB networkDBLSB(Suite trump, int vmh, boolean isAlone) {
        DoubleNetworkSB network = null;
        if (isReady) {
            if (trump==Suite.Ramsch)
                network = mcDBLRamsch[vmh];
        }
        return network;
    }


    public DoubleNetwork networkDBL(Suite trump, int vmh, boolean isAlone, int modus) {
        DoubleNetwork network = null;
        if (isReady) {
            if ((modus & 1) != 0) {
                if (trump==Suite.Grand && isAlone) {
                    network = ztDBLGrandAlone[vmh];
                } else if (trump==Suite.Grand && !isAlone) {
                    network = ztDBLGrandOpp[vmh];
                } else if (trump!=Suite.Grand && isAlone) {
                    network = ztDBLColorAlone[vmh];
                } else if (trump != Suite.Grand && !isAlone) {
                    network = ztDBLColorOpp[vmh];
                }
            } else {
                if (trump==Suite.Grand && isAlone) {
                    network = skDBLGrandAlone[vmh];
                } else if (trump==Suite.Grand && !isAlone) {
                    network = skDBLGrandOpp[vmh];
                } else if (trump!=Suite.Grand && isAlone) {
                    network = skDBLColorAlone[vmh];
                } else if (trump!=Suite.Grand && !isAlone) {
                    network = skDBLColorOpp[vmh];
                }
            }
        }
        return network;
    }

    /**
     * vmh 1 with isHand true gives index 4, which load() fills from the m_H file. vmh 1 without
     * hand gives index 1, the m_0 file. A vmh outside 0 to 2 makes the array access throw.
     */
    public DoubleNetwork networkRZ(int vmh, boolean isGrand, boolean isHand) {
        DoubleNetwork network = null;
        if (isReady) {
            if (isGrand) {
                network = rzGrand[vmh + (isHand ? 3 : 0)];
            } else {
                network = rzColor[vmh + (isHand ? 3 : 0)];
            }
        }
        return network;
    }

    /**
     * Runs on the loader thread. The double networks must be read before the integer arrays are
     * built, because each IntNetwork and SBIntNetwork is constructed from the loaded network in
     * the same slot. A failed read leaves null in its slot and only sets isError.
     */
    protected void load() {
        // allocate space
        mcDBLRamsch = new DoubleNetworkSB[3];

        ztDBLGrandAlone = new DoubleNetwork[3];
        ztDBLGrandOpp = new DoubleNetwork[3];
        ztDBLColorAlone = new DoubleNetwork[3];
        ztDBLColorOpp = new DoubleNetwork[3];

        skDBLGrandAlone = new DoubleNetwork[3];
        skDBLGrandOpp = new DoubleNetwork[3];
        skDBLColorAlone = new DoubleNetwork[3];
        skDBLColorOpp = new DoubleNetwork[3];
        rzColor = new DoubleNetwork[6];
        rzGrand = new DoubleNetwork[6];

        // fill
        System.currentTimeMillis();
        // The digit after vmh in each file name matches the array index. a1 files fill the Alone
        // arrays and a0 files fill the Opp arrays.
        ztDBLGrandAlone[0] = loadDoubleNetwork("nn/zt_Grand_vmh0_a1.ser");
        ztDBLGrandAlone[1] = loadDoubleNetwork("nn/zt_Grand_vmh1_a1.ser");
        ztDBLGrandAlone[2] = loadDoubleNetwork("nn/zt_Grand_vmh2_a1.ser");
        ztDBLGrandOpp[0] = loadDoubleNetwork("nn/zt_Grand_vmh0_a0.ser");
        ztDBLGrandOpp[1] = loadDoubleNetwork("nn/zt_Grand_vmh1_a0.ser");
        ztDBLGrandOpp[2] = loadDoubleNetwork("nn/zt_Grand_vmh2_a0.ser");
        ztDBLColorAlone[0] = loadDoubleNetwork("nn/zt_Color_vmh0_a1.ser");
        ztDBLColorAlone[1] = loadDoubleNetwork("nn/zt_Color_vmh1_a1.ser");
        ztDBLColorAlone[2] = loadDoubleNetwork("nn/zt_Color_vmh2_a1.ser");
        ztDBLColorOpp[0] = loadDoubleNetwork("nn/zt_Color_vmh0_a0.ser");
        ztDBLColorOpp[1] = loadDoubleNetwork("nn/zt_Color_vmh1_a0.ser");
        ztDBLColorOpp[2] = loadDoubleNetwork("nn/zt_Color_vmh2_a0.ser");

        skDBLGrandAlone[0] = loadDoubleNetwork("nn/sk_Grand_vmh0_a1.ser");
        skDBLGrandAlone[1] = loadDoubleNetwork("nn/sk_Grand_vmh1_a1.ser");
        skDBLGrandAlone[2] = loadDoubleNetwork("nn/sk_Grand_vmh2_a1.ser");
        skDBLGrandOpp[0] = loadDoubleNetwork("nn/sk_Grand_vmh0_a0.ser");
        skDBLGrandOpp[1] = loadDoubleNetwork("nn/sk_Grand_vmh1_a0.ser");
        skDBLGrandOpp[2] = loadDoubleNetwork("nn/sk_Grand_vmh2_a0.ser");
        skDBLColorAlone[0] = loadDoubleNetwork("nn/sk_Color_vmh0_a1.ser");
        skDBLColorAlone[1] = loadDoubleNetwork("nn/sk_Color_vmh1_a1.ser");
        skDBLColorAlone[2] = loadDoubleNetwork("nn/sk_Color_vmh2_a1.ser");
        skDBLColorOpp[0] = loadDoubleNetwork("nn/sk_Color_vmh0_a0.ser");
        skDBLColorOpp[1] = loadDoubleNetwork("nn/sk_Color_vmh1_a0.ser");
        skDBLColorOpp[2] = loadDoubleNetwork("nn/sk_Color_vmh2_a0.ser");

        // _0 files fill indexes 0 to 2 and _H files fill 3 to 5. Within each group v, m and h go
        // to offsets 0, 1 and 2, matching the index formula in networkRZ.
        rzColor[0] = loadDoubleNetwork("nn/rz_color_v_0.ser");
        rzColor[1] = loadDoubleNetwork("nn/rz_color_m_0.ser");
        rzColor[2] = loadDoubleNetwork("nn/rz_color_h_0.ser");
        rzColor[3] = loadDoubleNetwork("nn/rz_color_v_H.ser");
        rzColor[4] = loadDoubleNetwork("nn/rz_color_m_H.ser");
        rzColor[5] = loadDoubleNetwork("nn/rz_color_h_H.ser");
        rzGrand[0] = loadDoubleNetwork("nn/rz_grand_v_0.ser");
        rzGrand[1] = loadDoubleNetwork("nn/rz_grand_m_0.ser");
        rzGrand[2] = loadDoubleNetwork("nn/rz_grand_h_0.ser");
        rzGrand[3] = loadDoubleNetwork("nn/rz_grand_v_H.ser");
        rzGrand[4] = loadDoubleNetwork("nn/rz_grand_m_H.ser");
        rzGrand[5] = loadDoubleNetwork("nn/rz_grand_h_H.ser");
        mcDBLRamsch[0] = loadDoubleNetworkSB("nn/mc_Ramsch_vmh0.ser");
        mcDBLRamsch[1] = loadDoubleNetworkSB("nn/mc_Ramsch_vmh1.ser");
        mcDBLRamsch[2] = loadDoubleNetworkSB("nn/mc_Ramsch_vmh2.ser");

        // Allocated only after the double arrays are filled, since each constructor below takes
        // the double network from the same slot.
        intZtGrandAlone = new IntNetwork[3];
        intZtGrandOpp = new IntNetwork[3];
        intZtColorAlone = new IntNetwork[3];
        intZtColorOpp = new IntNetwork[3];
        for (int i=0; i<3; i++) {
            intZtGrandAlone[i] = new IntNetwork(ztDBLGrandAlone[i]);
            intZtGrandOpp[i] = new IntNetwork(ztDBLGrandOpp[i]);
            intZtColorAlone[i] = new IntNetwork(ztDBLColorAlone[i]);
            intZtColorOpp[i] = new IntNetwork(ztDBLColorOpp[i]);
        }
        intSkGrandAlone = new IntNetwork[3];
        intSkGrandOpp = new IntNetwork[3];
        intSkColorAlone = new IntNetwork[3];
        intSkColorOpp = new IntNetwork[3];
        for (int i=0; i<3; i++) {
            intSkGrandAlone[i] = new IntNetwork(skDBLGrandAlone[i]);
            intSkGrandOpp[i] = new IntNetwork(skDBLGrandOpp[i]);
            intSkColorAlone[i] = new IntNetwork(skDBLColorAlone[i]);
            intSkColorOpp[i] = new IntNetwork(skDBLColorOpp[i]);
        }

        // This order fixes the index mapping used by getSBDoubleNetwork and getSBIntNetwork. Index
        // 4 is the v2a0 file, returned for vmh 2 and vmha 0 when not alone. Index 7 is the v1a1
        // file, returned for vmh 1 when alone.
        sbnetNewColor = new SBDoubleNetwork[9];
        sbnetNewColor[0] = loadSBDoubleNetwork("nn/skt_v0a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[1] = loadSBDoubleNetwork("nn/skt_v0a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[2] = loadSBDoubleNetwork("nn/skt_v1a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[3] = loadSBDoubleNetwork("nn/skt_v1a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[4] = loadSBDoubleNetwork("nn/skt_v2a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[5] = loadSBDoubleNetwork("nn/skt_v2a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[6] = loadSBDoubleNetwork("nn/skt_v0a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[7] = loadSBDoubleNetwork("nn/skt_v1a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewColor[8] = loadSBDoubleNetwork("nn/skt_v2a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        // Built after all nine double networks are loaded, so each integer network comes from the
        // one in the same slot.
        sbIntnetNewColor = new SBIntNetwork[sbnetNewColor.length];
        for (int i=0; i<sbnetNewColor.length; i++) sbIntnetNewColor[i] = new SBIntNetwork(sbnetNewColor[i]);

        sbnetNewGrand = new SBDoubleNetwork[9];
        sbnetNewGrand[0] = loadSBDoubleNetwork("nn/grd_v0a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[1] = loadSBDoubleNetwork("nn/grd_v0a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[2] = loadSBDoubleNetwork("nn/grd_v1a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[3] = loadSBDoubleNetwork("nn/grd_v1a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[4] = loadSBDoubleNetwork("nn/grd_v2a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[5] = loadSBDoubleNetwork("nn/grd_v2a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[6] = loadSBDoubleNetwork("nn/grd_v0a0_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[7] = loadSBDoubleNetwork("nn/grd_v1a1_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbnetNewGrand[8] = loadSBDoubleNetwork("nn/grd_v2a2_s35_ccDs_sen0_s1_l0_n1_4layer.sb");
        sbIntnetNewGrand = new SBIntNetwork[sbnetNewGrand.length];
        for (int i=0; i<sbnetNewGrand.length; i++) sbIntnetNewGrand[i] = new SBIntNetwork(sbnetNewGrand[i]);
    }

    /**
     * Does not test isReady. Callers must wait for isReady() first, because only load() assigns
     * these arrays. Ramsch and Null have no networks. For those, and for any vmh or vmha outside
     * the listed combinations, a line goes to standard error and null is returned. When alone,
     * vmha is ignored.
     */
    public SBDoubleNetwork getSBDoubleNetwork(int vmh, int vmha, boolean alone, Suite trump) {
        SBDoubleNetwork nn = null;
        if (trump == Suite.Ramsch || trump == Suite.Null) {
            System.err.println("Getting non existing network trump " + trump);
        } else if (trump == Suite.Grand) {
            if (alone) {
                if (vmh == 0) {
                    nn = sbnetNewGrand[6];
                } else if (vmh == 1) {
                    nn = sbnetNewGrand[7];
                } else if (vmh == 2) {
                    nn = sbnetNewGrand[8];
                } else {
                    System.err.println("Getting non existing network grand " + vmh + " " + vmha);
                }
            } else {
                // The not-alone case needs vmh and vmha to differ. Equal values such as 1 and 1
                // fall through to the error branch.
                if (vmh == 0 && vmha == 1) {
                    nn = sbnetNewGrand[0];
                } else if (vmh == 0 && vmha == 2) {
                    nn = sbnetNewGrand[1];
                } else if (vmh == 1 && vmha == 0) {
                    nn = sbnetNewGrand[2];
                } else if (vmh == 1 && vmha == 2) {
                    nn = sbnetNewGrand[3];
                } else if (vmh == 2 && vmha == 0) {
                    nn = sbnetNewGrand[4];
                } else if (vmh == 2 && vmha == 1) {
                    nn = sbnetNewGrand[5];
                } else {
                    System.err.println("Getting non existing network grand " + vmh + " " + vmha);
                }
            }
        } else {
            if (alone) {
                if (vmh == 0) {
                    nn = sbnetNewColor[6];
                } else if (vmh == 1) {
                    nn = sbnetNewColor[7];
                } else if (vmh == 2) {
                    nn = sbnetNewColor[8];
                } else {
                    System.err.println("Getting non existing network color " + vmh + " " + vmha);
                }
            } else {
                if (vmh == 0 && vmha == 1) {
                    nn = sbnetNewColor[0];
                } else if (vmh == 0 && vmha == 2) {
                    nn = sbnetNewColor[1];
                } else if (vmh == 1 && vmha == 0) {
                    nn = sbnetNewColor[2];
                } else if (vmh == 1 && vmha == 2) {
                    nn = sbnetNewColor[3];
                } else if (vmh == 2 && vmha == 0) {
                    nn = sbnetNewColor[4];
                } else if (vmh == 2 && vmha == 1) {
                    nn = sbnetNewColor[5];
                } else {
                    System.err.println("Getting non existing network color " + vmh + " " + vmha);
                }
            }
        }
        return nn;
    }

    /**
     * Uses the same selection as getSBDoubleNetwork and returns the integer network built from the
     * double network in the same slot. Both methods must keep the index mapping set up in load().
     */
    public SBIntNetwork getSBIntNetwork(int vmh, int vmha, boolean alone, Suite trump) {
        SBIntNetwork nn = null;
        if (trump == Suite.Ramsch || trump == Suite.Null) {
            System.err.println("Getting non existing network trump " + trump);
        } else if (trump == Suite.Grand) {
            if (alone) {
                if (vmh == 0) {
                    nn = sbIntnetNewGrand[6];
                } else if (vmh == 1) {
                    nn = sbIntnetNewGrand[7];
                } else if (vmh == 2) {
                    nn = sbIntnetNewGrand[8];
                } else {
                    System.err.println("Getting non existing grand network ALONE " + vmh);
                }
            } else {
                if (vmh == 0 && vmha==1) {
                    nn = sbIntnetNewGrand[0];
                } else if (vmh == 0 && vmha==2) {
                    nn = sbIntnetNewGrand[1];
                } else if (vmh == 1 && vmha==0) {
                    nn = sbIntnetNewGrand[2];
                } else if (vmh == 1 && vmha==2) {
                    nn = sbIntnetNewGrand[3];
                } else if (vmh == 2 && vmha==0) {
                    nn = sbIntnetNewGrand[4];
                } else if (vmh == 2 && vmha==1) {
                    nn = sbIntnetNewGrand[5];
                } else {
                    System.err.println("Getting non existing network grand " + vmh+" " + vmha);
                }
            }
        } else {
            if (alone) {
                if (vmh == 0) {
                    nn = sbIntnetNewColor[6];
                } else if (vmh == 1) {
                    nn = sbIntnetNewColor[7];
                } else if (vmh == 2) {
                    nn = sbIntnetNewColor[8];
                } else {
                    System.err.println("Getting non existing network ALONE " + vmh);
                }
            } else {
                if (vmh == 0 && vmha==1) {
                    nn = sbIntnetNewColor[0];
                } else if (vmh == 0 && vmha==2) {
                    nn = sbIntnetNewColor[1];
                } else if (vmh == 1 && vmha==0) {
                    nn = sbIntnetNewColor[2];
                } else if (vmh == 1 && vmha==2) {
                    nn = sbIntnetNewColor[3];
                } else if (vmh == 2 && vmha==0) {
                    nn = sbIntnetNewColor[4];
                } else if (vmh == 2 && vmha==1) {
                    nn = sbIntnetNewColor[5];
                } else {
                    System.err.println("Getting non existing network color " + vmh + " " + vmha);
                }
            }
        }
        return nn;
    }


    /**
     * Reads the file through a 4 KiB buffered internal stream. Only GdxRuntimeException is caught.
     * Both that exception and a null result from read set isError and return null, so load() goes
     * on with the next file.
     */
    public DoubleNetworkSB loadDoubleNetworkSB(String path) {
        DoubleNetworkSB network=null;
        try {
            InputStream stream = Gdx.files.internal(path).read(1024 * 4);
            network = DoubleNetworkSB.read(stream);
            if (network == null) isError = true;
        } catch (GdxRuntimeException e) {
            if (Gdx.app == null)
                System.out.println("NN read error B " + e);
            else
                Gdx.app.error(Config.instance().TAG(), "NN read error B " + e);
            isError = true;
        }
        return network;
    }

    /**
     * Follows the same pattern as loadDoubleNetworkSB, for the DoubleNetwork format.
     */
    public DoubleNetwork loadDoubleNetwork(String path) {
        DoubleNetwork network=null;
        try {
            InputStream stream = Gdx.files.internal(path).read(1024 * 4);
            network = DoubleNetwork.read(stream);
            if (network == null) isError = true;
        } catch (GdxRuntimeException e) {
            if (Gdx.app == null)
                System.out.println("NN read error B " + e);
            else
                Gdx.app.error(Config.instance().TAG(), "NN read error B " + e);
            isError = true;
        }
        return network;
    }

    /**
     * Also resolves the absolute path, which is used only to name the file in the error message.
     * name stays null if the failure happens before it is assigned.
     */
    public SBDoubleNetwork loadSBDoubleNetwork(String path) {
        SBDoubleNetwork network = null;
        String name = null;
        try {
            FileHandle fh = Gdx.files.internal(path);
            File f = fh.file();
            name = f.getAbsolutePath();
            InputStream stream = fh.read(1024 * 4);
            network = SBDoubleNetwork.read(stream);
            if (network == null) isError = true;
        } catch (GdxRuntimeException e) {
            if (Gdx.app == null)
                System.out.println("NN read error B " + name + ":" + e);
            else
                Gdx.app.error(Config.instance().TAG(), "NN read error B " + name + ":" + e);
            isError = true;
        }
        return network;
    }

}
