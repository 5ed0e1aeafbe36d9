/*
 * Builds and refreshes one row of a three-player statistics table inside a scene2d Group. The
 * constructor creates background boxes, eight vertical lines, a checkbox and fixed-length arrays
 * of digit actors. It shifts every actor down by the row index and moves each digit right by its
 * column offset plus its position in the array. update reads a flat int array holding a date and
 * per-player counts, works out win and solo percentages, and writes each value into its digit
 * actors through DigitsUtil. The visible flag set by setVisible only takes effect on the next
 * update call, which hides the date and statistic digits when the row is invisible or inactive.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.skat.model.WorldState;

/**
 * A single table view for the second score view showing detailed game statistics.
 * Displays game statistics for 3 players across various categories.
 */
public class Score2Table {

    // Column offsets for different statistical categories
    private static final int
            OFFSET_DIGITS_POS = 0,    // Position display
            OFFSET_DIGITS_POINTS = 3,  // Total points
            OFFSET_DIGITS_WINS = 12,   // Number of wins
            OFFSET_DIGITS_LOSSES = 18, // Number of losses
            OFFSET_DIGITS_KD = 24,     // Win percentage
            OFFSET_DIGITS_ALONE = 27;  // Solo play percentage

    // UI Components
    private FillSActor[] fillActor = new FillSActor[3];    // Player backgrounds
    /**
     * Its symbol id is the constructor's symbolId plus the row index, so rows built from one base
     * id get ids in sequence: base 100 gives 100, 101 and 102 for rows 0 to 2.
     */
    private SymbolSActor checkActor;                        // Selection checkbox
    /**
     * Only stored by setVisible, and nothing on screen changes until update reads it, so callers
     * must call update after changing it.
     */
    boolean visible;                                        // Overall table visibility
    /**
     * Created once in the constructor; update never changes these lines.
     */
    FillSActor[] lineActor;                                // Dividing lines

    // Digit displays for each player
    private TextureSActor[] posPlayer0, posPlayer1, posPlayer2;         // Position numbers
    /**
     * Each array's length caps its column's digits: 8 for points at columns 3 to 10, 5 each for
     * wins (12 to 16) and losses (18 to 22), and 2 each for the two percentages (24 to 25 and 27
     * to 28).
     */
    private TextureSActor[] pointsPlayer0, pointsPlayer1, pointsPlayer2; // Points
    private TextureSActor[] winsPlayer0, winsPlayer1, winsPlayer2;      // Wins
    private TextureSActor[] lossesPlayer0, lossesPlayer1, lossesPlayer2; // Losses
    private TextureSActor[] kdPlayer0, kdPlayer1, kdPlayer2;            // Win percentages
    private TextureSActor[] alonePlayer0, alonePlayer1, alonePlayer2;    // Solo percentages
    /**
     * Eight digits hold two-digit day, month and year fields with one digit between each pair,
     * starting at the same column offset 0 as the position digits.
     */
    private TextureSActor[] date0;                                       // Date display

    /**
     * Creates a new score table row.
     *
     * @param mainActor Parent resize handler for actor management
     * @param group     Scene group to add actors to
     * @param idx       Y-position index for this row
     * @param buttons   Button listener for the checkbox
     * @param symbolId  Base symbol id of the checkbox, offset by the row index
     * @param tableNo   Table identifier
     */
    public Score2Table(final ResizeHandlerInterface mainActor, Group group, int idx,
                       ButtonInterface buttons, int symbolId, int tableNo) {

        // Create background boxes
        for (int i = 0; i < fillActor.length; i++) {
            // Names join the box index and the table number with no separator, so box 1 of table 2
            // looks up "boxA12(score2)"; boxes start hidden until an update runs with visible set.
            fillActor[i] = new FillSActor(mainActor, "boxA" + i + tableNo + "(score2)");
            group.addActor(fillActor[i]);
            // The row index is the vertical shift of every actor in the row, so all of a row's
            // actors move together; the horizontal shift of the boxes is 0.
            fillActor[i].setShift(0f, idx);
            fillActor[i].setVisible(false);
        }

        // Create vertical dividing lines
        lineActor = new FillSActor[8];
        for (int i = 0; i < lineActor.length; i++) {
            // Line names count from 1, giving lineV1 to lineV8, each followed by the table number.
            lineActor[i] = new FillSActor(mainActor, "lineV" + (i + 1) + tableNo + "(score2)");
            group.addActor(lineActor[i]);
            lineActor[i].setShift(0f, idx);
        }

        // Create selection checkbox
        checkActor = new SymbolSActor(mainActor, "symbolCheckbox" + tableNo + "(score2)",
                "64", symbolId + idx, true);
        group.addActor(checkActor);
        // Presses go to the given listener; update later sets the checked state from its check
        // argument.
        checkActor.setButtonListener(buttons);
        checkActor.setShift(0f, idx);

        // Initialize position displays for each player
        posPlayer0 = new TextureSActor[2];
        for (int i = 0; i < posPlayer0.length; i++) {
            // All digits of one player in one table share a single resource name, with the player
            // number right after digitsPoints; the same name serves position, points, wins, losses
            // and both percentages.
            posPlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            // The horizontal shift is the column offset plus the digit index, so each digit sits
            // one column right of the one before it.
            posPlayer0[i].setShift(i + OFFSET_DIGITS_POS, idx);
            if (i == 0) {
                // The first position digit gets glyph index 35 and the second gets the player's
                // number. update never rewrites the position arrays, so these indices stay for the
                // life of the row.
                posPlayer0[i].setIndex(35);
            } else {
                posPlayer0[i].setIndex(0);  // Number 0
            }
            group.addActor(posPlayer0[i]);
        }

        // Similar initialization for other player positions
        posPlayer1 = new TextureSActor[2];
        for (int i = 0; i < posPlayer1.length; i++) {
            posPlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            posPlayer1[i].setShift(i + OFFSET_DIGITS_POS, idx);
            if (i == 0) {
                posPlayer1[i].setIndex(35);
            } else {
                posPlayer1[i].setIndex(1); // Number 1
            }
            group.addActor(posPlayer1[i]);
        }
        posPlayer2 = new TextureSActor[2];
        for (int i = 0; i < posPlayer2.length; i++) {
            posPlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            posPlayer2[i].setShift(i + OFFSET_DIGITS_POS, idx);
            if (i == 0) {
                posPlayer2[i].setIndex(35);
            } else {
                posPlayer2[i].setIndex(2); // Number 2
            }
            group.addActor(posPlayer2[i]);
        }

        // Initialize points displays
        pointsPlayer0 = new TextureSActor[8];
        // Points get the widest field, eight digits starting at column 3.
        for (int i = 0; i < pointsPlayer0.length; i++) {
            pointsPlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            pointsPlayer0[i].setShift(i + OFFSET_DIGITS_POINTS, idx);
            group.addActor(pointsPlayer0[i]);
        }
        pointsPlayer1 = new TextureSActor[8];
        for (int i = 0; i < pointsPlayer1.length; i++) {
            pointsPlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            pointsPlayer1[i].setShift(i + OFFSET_DIGITS_POINTS, idx);
            group.addActor(pointsPlayer1[i]);
        }
        pointsPlayer2 = new TextureSActor[8];
        for (int i = 0; i < pointsPlayer2.length; i++) {
            pointsPlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            pointsPlayer2[i].setShift(i + OFFSET_DIGITS_POINTS, idx);
            group.addActor(pointsPlayer2[i]);
        }

        // Initialize wins displays
        winsPlayer0 = new TextureSActor[5];
        for (int i = 0; i < winsPlayer0.length; i++) {
            winsPlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            winsPlayer0[i].setShift(i + OFFSET_DIGITS_WINS, idx);
            group.addActor(winsPlayer0[i]);
        }
        winsPlayer1 = new TextureSActor[5];
        for (int i = 0; i < winsPlayer1.length; i++) {
            winsPlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            winsPlayer1[i].setShift(i + OFFSET_DIGITS_WINS, idx);
            group.addActor(winsPlayer1[i]);
        }
        winsPlayer2 = new TextureSActor[5];
        for (int i = 0; i < winsPlayer2.length; i++) {
            winsPlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            winsPlayer2[i].setShift(i + OFFSET_DIGITS_WINS, idx);
            group.addActor(winsPlayer2[i]);
        }

        // Initialize losses displays
        lossesPlayer0 = new TextureSActor[5];
        for (int i = 0; i < lossesPlayer0.length; i++) {
            lossesPlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            lossesPlayer0[i].setShift(i + OFFSET_DIGITS_LOSSES, idx);
            group.addActor(lossesPlayer0[i]);
        }
        lossesPlayer1 = new TextureSActor[5];
        for (int i = 0; i < lossesPlayer1.length; i++) {
            lossesPlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            lossesPlayer1[i].setShift(i + OFFSET_DIGITS_LOSSES, idx);
            group.addActor(lossesPlayer1[i]);
        }
        lossesPlayer2 = new TextureSActor[5];
        for (int i = 0; i < lossesPlayer2.length; i++) {
            lossesPlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            lossesPlayer2[i].setShift(i + OFFSET_DIGITS_LOSSES, idx);
            group.addActor(lossesPlayer2[i]);
        }

        // Initialize win percentage displays
        kdPlayer0 = new TextureSActor[2];
        // Two digits cover 0 to 99; update replaces both with index 43 when the percentage rounds
        // to 100.
        for (int i = 0; i < kdPlayer0.length; i++) {
            kdPlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            kdPlayer0[i].setShift(i + OFFSET_DIGITS_KD, idx);
            group.addActor(kdPlayer0[i]);
        }
        kdPlayer1 = new TextureSActor[2];
        for (int i = 0; i < kdPlayer1.length; i++) {
            kdPlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            kdPlayer1[i].setShift(i + OFFSET_DIGITS_KD, idx);
            group.addActor(kdPlayer1[i]);
        }
        kdPlayer2 = new TextureSActor[2];
        for (int i = 0; i < kdPlayer2.length; i++) {
            kdPlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            kdPlayer2[i].setShift(i + OFFSET_DIGITS_KD, idx);
            group.addActor(kdPlayer2[i]);
        }

        // Initialize solo play percentage displays
        alonePlayer0 = new TextureSActor[2];
        for (int i = 0; i < alonePlayer0.length; i++) {
            alonePlayer0[i] = new TextureSActor(mainActor, "digitsPoints0" + tableNo + "(score2)");
            alonePlayer0[i].setShift(i + OFFSET_DIGITS_ALONE, idx);
            group.addActor(alonePlayer0[i]);
        }
        alonePlayer1 = new TextureSActor[2];
        for (int i = 0; i < alonePlayer1.length; i++) {
            alonePlayer1[i] = new TextureSActor(mainActor, "digitsPoints1" + tableNo + "(score2)");
            alonePlayer1[i].setShift(i + OFFSET_DIGITS_ALONE, idx);
            group.addActor(alonePlayer1[i]);
        }
        alonePlayer2 = new TextureSActor[2];
        for (int i = 0; i < alonePlayer2.length; i++) {
            alonePlayer2[i] = new TextureSActor(mainActor, "digitsPoints2" + tableNo + "(score2)");
            alonePlayer2[i].setShift(i + OFFSET_DIGITS_ALONE, idx);
            group.addActor(alonePlayer2[i]);
        }

        // Initialize date display
        date0 = new TextureSActor[8];
        for (int i = 0; i < date0.length; i++) {
            // The date uses a separate digitsDate resource instead of the per-player digitsPoints
            // one.
            date0[i] = new TextureSActor(mainActor, "digitsDate0" + tableNo + "(score2)");
            date0[i].setShift(i + OFFSET_DIGITS_POS, idx);
            group.addActor(date0[i]);
        }

        // Hide table initially
        setVisible(false);
        // The null world state is never read on any path of update, and the null data is skipped
        // because of the early return.
        update(null, null, false, false);
    }

    /**
     * Sets the overall visibility of the table.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Updates the visual representation of all statistics.
     *
     * @param state  Current world state (unused)
     * @param data   Array containing all statistical data
     * @param check  Selection state of the checkbox
     * @param active If false, the statistics are hidden
     */
    protected void update(WorldState state, final int[] data, boolean check, boolean active) {
        // Set background visibility
        for (int i = 0; i < fillActor.length; i++) {
            // Backgrounds follow the visible flag alone, so a visible but inactive row still shows
            // its boxes while its numbers are hidden.
            fillActor[i].setVisible(visible);
        }
        // The checked state is applied on every path, including the early return below.
        checkActor.setChecked(check);

        // Handle visibility when table is disabled
        if (!visible || !active) {
            // Hide all elements
            for (int i = 0; i < date0.length; i++) {
                // Only the date and statistic digits are hidden here; the position digits, the
                // lines and the checkbox are not touched.
                date0[i].setVisible(false);
            }
            for (int i = 0; i < kdPlayer0.length; i++) {
                kdPlayer0[i].setVisible(false);
            }
            for (int i = 0; i < kdPlayer1.length; i++) {
                kdPlayer1[i].setVisible(false);
            }
            for (int i = 0; i < kdPlayer2.length; i++) {
                kdPlayer2[i].setVisible(false);
            }
            for (int i = 0; i < alonePlayer0.length; i++) {
                alonePlayer0[i].setVisible(false);
            }
            for (int i = 0; i < alonePlayer1.length; i++) {
                alonePlayer1[i].setVisible(false);
            }
            for (int i = 0; i < alonePlayer2.length; i++) {
                alonePlayer2[i].setVisible(false);
            }
            for (int i = 0; i < pointsPlayer0.length; i++) {
                pointsPlayer0[i].setVisible(false);
            }
            for (int i = 0; i < pointsPlayer1.length; i++) {
                pointsPlayer1[i].setVisible(false);
            }
            for (int i = 0; i < pointsPlayer2.length; i++) {
                pointsPlayer2[i].setVisible(false);
            }
            for (int i = 0; i < winsPlayer0.length; i++) {
                winsPlayer0[i].setVisible(false);
            }
            for (int i = 0; i < winsPlayer1.length; i++) {
                winsPlayer1[i].setVisible(false);
            }
            for (int i = 0; i < winsPlayer2.length; i++) {
                winsPlayer2[i].setVisible(false);
            }
            for (int i = 0; i < lossesPlayer0.length; i++) {
                lossesPlayer0[i].setVisible(false);
            }
            for (int i = 0; i < lossesPlayer1.length; i++) {
                lossesPlayer1[i].setVisible(false);
            }
            for (int i = 0; i < lossesPlayer2.length; i++) {
                lossesPlayer2[i].setVisible(false);
            }
            // Returning skips every read of data, so a null or short array causes no error while
            // the row is hidden or inactive.
            return;
        }

        // Update display if data exists
        if (null != data) {
            // Update date display (format: DD.MM.YY)
            int yy = data[0] % 100;
            int mm = data[1];
            int dd = data[2];
            // Only the last two digits of the year are kept. Day 7, month 3, year 2024 gives
            // 7000000 + 3000 + 24 = 7003024. Written as eight digits this is 07003024, and the
            // factors of 1000 leave a zero at indices 2 and 5 between the fields, which the next
            // two lines overwrite.
            int num = 1000000 * dd + 1000 * mm + yy;
            DigitsUtil.updateNumberActors(date0, 0, date0.length,
                    num, 45, true, visible, true);
            // Separators between day, month and year
            date0[2].setIndex(46);
            date0[5].setIndex(46);

            // Update Player 0 statistics
            int tot = data[4] + data[5];
            // A player with no wins or losses would cause a division by zero, so the percentage is
            // shown as 0 instead.
            if (tot < 1) {
                num = 0;
            } else {
                // Adding 0.5 before the int cast rounds to the nearest whole number: 2 wins and 1
                // loss give 66.67 + 0.5, which truncates to 67.
                num = (int) (100.0f * data[4] / tot + 0.5f); // Win percentage
            }
            DigitsUtil.updateNumberActors(kdPlayer0, 0, kdPlayer0.length,
                    num, 45, false, visible, true);
            // Only 100 can exceed 99 here, and it does not fit in two digits, so both digits are
            // set to index 43 and forced visible.
            if (num > 99) {
                kdPlayer0[0].setIndex(43);
                kdPlayer0[1].setIndex(43);
                kdPlayer0[0].setVisible(true);
                kdPlayer0[1].setVisible(true);
            }

            // Calculate solo play percentage
            tot = data[4] + data[5] + data[7] + data[8] + data[10] + data[11];
            if (tot < 1) {
                num = 0;
            } else {
                num = (int) (100.0f * (data[4] + data[5]) / tot + 0.5f);
            }
            DigitsUtil.updateNumberActors(alonePlayer0, 0, alonePlayer0.length,
                    num, 45, false, visible, true);
            if (num > 99) {
                alonePlayer0[0].setIndex(43);
                alonePlayer0[1].setIndex(43);
                alonePlayer0[0].setVisible(true);
                alonePlayer0[1].setVisible(true);
            }

            // Update remaining statistics for Player 0
            num = data[3];
            DigitsUtil.updateNumberActors(pointsPlayer0, 0, pointsPlayer0.length,
                    num, 45, false, visible, true);
            num = data[4];
            DigitsUtil.updateNumberActors(winsPlayer0, 0, winsPlayer0.length,
                    num, 45, false, visible, true);
            num = data[5];
            DigitsUtil.updateNumberActors(lossesPlayer0, 0, lossesPlayer0.length,
                    num, 45, false, visible, true);

            // Update Player 1 statistics
            tot = data[7] + data[8];
            if (tot < 1) {
                num = 0;
            } else {
                num = (int) (100.0f * data[7] / tot + 0.5f);
            }
            DigitsUtil.updateNumberActors(kdPlayer1, 0, kdPlayer1.length,
                    num, 45, false, visible, true);
            if (num > 99) {
                kdPlayer1[0].setIndex(43);
                kdPlayer1[1].setIndex(43);
                kdPlayer1[0].setVisible(true);
                kdPlayer1[1].setVisible(true);
            }
            // This uses the same six-term sum as for player 0, so the three solo shares are taken
            // over one total and add up to 100 before rounding.
            tot = data[4] + data[5] + data[7] + data[8] + data[10] + data[11];
            if (tot < 1) {
                num = 0;
            } else {
                num = (int) (100.0f * (data[7] + data[8]) / tot + 0.5f);
            }
            DigitsUtil.updateNumberActors(alonePlayer1, 0, alonePlayer1.length,
                    num, 45, false, visible, true);
            if (num > 99) {
                alonePlayer1[0].setIndex(43);
                alonePlayer1[1].setIndex(43);
                alonePlayer1[0].setVisible(true);
                alonePlayer1[1].setVisible(true);
            }
            num = data[6];
            DigitsUtil.updateNumberActors(pointsPlayer1, 0, pointsPlayer1.length,
                    num, 45, false, visible, true);
            num = data[7];
            DigitsUtil.updateNumberActors(winsPlayer1, 0, winsPlayer1.length,
                    num, 45, false, visible, true);
            num = data[8];
            DigitsUtil.updateNumberActors(lossesPlayer1, 0, lossesPlayer1.length,
                    num, 45, false, visible, true);

            // Update Player 2 statistics
            tot = data[10] + data[11];
            if (tot < 1) {
                num = 0;
            } else {
                num = (int) (100.0f * data[10] / tot + 0.5f);
            }
            DigitsUtil.updateNumberActors(kdPlayer2, 0, kdPlayer2.length,
                    num, 45, false, visible, true);
            if (num > 99) {
                kdPlayer2[0].setIndex(43);
                kdPlayer2[1].setIndex(43);
                kdPlayer2[0].setVisible(true);
                kdPlayer2[1].setVisible(true);
            }
            tot = data[4] + data[5] + data[7] + data[8] + data[10] + data[11];
            if (tot < 1) {
                num = 0;
            } else {
                num = (int) (100.0f * (data[10] + data[11]) / tot + 0.5f);
            }
            DigitsUtil.updateNumberActors(alonePlayer2, 0, alonePlayer2.length,
                    num, 45, false, visible, true);
            if (num > 99) {
                alonePlayer2[0].setIndex(43);
                alonePlayer2[1].setIndex(43);
                alonePlayer2[0].setVisible(true);
                alonePlayer2[1].setVisible(true);
            }
            // After the last three calls, every digit array except the position arrays has been
            // rewritten from data.
            num = data[9];
            DigitsUtil.updateNumberActors(pointsPlayer2, 0, pointsPlayer2.length,
                    num, 45, false, visible, true);
            num = data[10];
            DigitsUtil.updateNumberActors(winsPlayer2, 0, winsPlayer2.length,
                    num, 45, false, visible, true);
            num = data[11];
            DigitsUtil.updateNumberActors(lossesPlayer2, 0, lossesPlayer2.length,
                    num, 45, false, visible, true);
        }
    }
}
