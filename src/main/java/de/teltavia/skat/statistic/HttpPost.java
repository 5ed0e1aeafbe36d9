/*
 * Collects a snapshot of the current game, device and display setup into a string map and hands it
 * to HttpStatistic for posting to a statistics endpoint. sendQuiz sends a player comment, check
 * values and the full JSON world state. postStatistic sends a finished-game summary and uses
 * state.logCnt and state.logVersion to decide how often that happens. Both methods join the map
 * with "$$$" only to write it to the debug log; the map itself is what gets posted. Exceptions
 * raised while building or sending are caught and printed instead of reaching the caller.
 */
package de.teltavia.skat.statistic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import de.teltavia.common.theme.Theme;
import de.teltavia.common.util.Rnd;
import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.common.HttpStatistic;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.model.WorldState;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class HttpPost
{
    /**
     * Sent as the TYPE value of quiz posts and repeated in their log lines.
     */
    private String name;
    /**
     * Performs the actual HTTP post of the assembled map.
     */
    private HttpStatistic statistic;

    public HttpPost(String name)
    {
        this.name = name;
        statistic = new HttpStatistic();
    }


    public void sendQuiz(WorldState state, String commentText, int[] checks)
    {
        Gdx.app.debug(Config.instance().TAG(), "Evaluating debug HTTP quiz: " + name);
        try
        {

            boolean approved = state.disclaimerApproved;

            Map<String, String> data = new HashMap<String, String>();
            data.put("TYPE", name);
            if (commentText != null)
            {
                // Removes every character that is not a letter, decimal digit, space, colon or
                // period, so "Bad move!?" is sent as "Bad move".
                String s = commentText.replaceAll("[^\\p{L}\\p{Nd} :\\.]+", "");
                data.put("COMMENT", s);
            }
            else
                data.put("COMMENT", "N/A");
            boolean post = true;
            // Set before anything is sent, so the query counts as done even if a later step
            // throws.
            state.queryDone = post;
            if (approved)
            {
                data.put("APPROVE", "YES");
            }
            else
            {
                data.put("APPROVE", "NO");
            }
            data.put("V", "V0.99G");
            data.put("ID", state.uuid);
            // Check values are sent joined with colons, or "N/A" when none are given.
            if (checks != null) data.put("CHECK", StringUtil.join(checks, ":"));
            else data.put("CHECK", "N/A");
            String json = state.toJSON();
            data.put("ST", json);

            String or = "-";
            if (Theme.it().orientation() != null) or = Theme.it().orientation().toToken();
            // Locale.US keeps the decimal point a dot, so with no orientation, scale 1.5, a
            // 1920x1080 screen and forceSD off the value is "-:1.50:1920.0:1080.0:SDF".
            String gfx = String.format(Locale.US, or + ":%.2f:%.1f:%.1f:" + (state.gameState.forceSD ? "SDT" : "SDF"), Theme.it().scale(), Theme.it().screenWidth(), Theme.it().screenHeight());
            data.put("GFX", gfx);

            // Built only for the log messages below.
            String postString = StringUtil.join(data, "$$$");

            // Check for post qualification
            if (post == false)
            {
                Gdx.app.debug(Config.instance().TAG(), "Not posting quiz: " + postString);
            }
            else
            {
                Gdx.app.debug(Config.instance().TAG(), "Posting debug HTTP quiz: " + name + ":" + postString);
                if (post)
                {
                    statistic.postURL("http://stats.skat.example/php/skat_debugger.php", data);
                }
            }

        }
        catch (Exception e)
        {
            System.out.println(e);
            e.printStackTrace();
        }
    }


    public void postStatistic(WorldState state)
    {
        boolean deleteStatistic = false;

        // A stored version that differs from the current one resets the counter, so the first
        // posts after a version change qualify again.
        if ("V0.99G".equals(state.logVersion) == false)
        {
            state.logCnt = 0;
            state.logVersion = "V0.99G";
        }

        // GFX cannot be built without a theme; this return comes after the version reset, so that
        // reset still happens.
        if (Theme.it() == null)
        {
            if (Config.DEBUG_QUIET_MODE == false) Gdx.app.debug(Config.instance().TAG(), "No Theme. Not posting HTTP statistic");
            return;
        }

        try
        {
            String or = "-";
            if (Theme.it().orientation() != null) or = Theme.it().orientation().toToken();
            String gfx = String.format(Locale.US, or + ":%.2f:%.1f:%.1f:" + (state.gameState.forceSD ? "SDT" : "SDF"), Theme.it().scale(), Theme.it().screenWidth(), Theme.it().screenHeight());
            // Integer division drops the fraction, so 95,999 ms since game start gives 95 seconds.
            long diffInSeconds = TimeUtils.timeSinceMillis(state.gameState.startTime) / 1000;

            // Flags are written as 1 or 0, so modification 2 with game help on and both other
            // options off gives "2:1:0:0".
            String modifier = String.format(Locale.US, "%d:%d:%d:%d",
                                            state.gameState.reizModification,
                                            state.gameState.useGameHelp ? 1 : 0,
                                            state.gameState.nouseGamePoints ? 1 : 0,
                                            state.gameState.nouseRedButton ? 1 : 0
                                           );

            if (state.gameState.trump.suite == Suite.Null)
            {
            }
            if (state.gameState.trump.suite == Suite.Ramsch)
            {
            }

            String book = state.gameBook.gameToString();
            String stat = state.statistic.toString();
            int gameCnt = state.statistic.games();
            String humanName = InputDeviceFactory.inputDeviceName(0);
            double ptsH = state.statistic.ratioPts(humanName);

            String mctsName = "MCTS:{" + ThreadPoolFactory.it().amountString() + "; CPU=" + Runtime.getRuntime().availableProcessors() + "}";

            String rz = "";
            String game = "NULL";

            Map<String, String> data = new HashMap<String, String>();
            data.put("TYPE", "game");
            data.put("GFX", gfx);
            data.put("GM", stat);
            data.put("BK", book);
            data.put("MCTS", mctsName);
            data.put("RZ", rz);
            data.put("DATA", game);
            // Game count plus the human's points ratio at two decimals, e.g. 12 games and 0.456
            // give "12/H=0.46".
            data.put("LV", "" + gameCnt + "/" + String.format(Locale.US, "H=%.2f", ptsH));
            data.put("V", "V0.99G");
            data.put("ID", state.uuid);
            data.put("D1", "AI#" + StringUtil.join(state.gameState.inputDeviceType, "#"));
            data.put("D2", "T#" + diffInSeconds);
            data.put("D3", "MOD#" + modifier);
            boolean post = false;
            // logCnt rises only after a post, so this allows the first two posts after each
            // counter reset.
            if (state.logCnt <= 1) post = true;
            // nextInt(1000) returns 0 to 999, so the sample check below passes for 2 of the 1000
            // values.
            Random rnd = Rnd.instance().rnd();
            // Occasionally post anyway (random sample)
            if (rnd.nextInt(1000) <= 1) post = true;

            // Autoplay and an unapproved disclaimer are checked last, so they cancel both earlier
            // reasons to post.
            if (Config.DEBUG_GAME_AI_AUTOPLAY) post = false;
            if (state.disclaimerApproved == false)
            {
                if (Config.DEBUG_QUIET_MODE == false) Gdx.app.debug(Config.instance().TAG(), "Diclaimer not approved. Not posting HTTP statistic");
                post = false;
            }

            if (deleteStatistic) if (state.statistic != null) state.statistic.clear();

            String postString = StringUtil.join(data, "$$$");

            // Check for post qualification
            if (post == false)
            {
                Gdx.app.debug(Config.instance().TAG(), "Not posting statistic: " + postString);
            }
            else
            {
                Gdx.app.debug(Config.instance().TAG(), "Doing debug HTTP statistic: " + postString);
                statistic.postURL("http://stats.skat.example/php/skat_debugger.php", data);
                // Counted only when postURL returns without throwing.
                state.logCnt++;
            }


        }
        catch (Exception e)
        {
            Gdx.app.log(Config.instance().TAG(), "Post statistic error: " + e);
            e.printStackTrace();
        }
    }

}
