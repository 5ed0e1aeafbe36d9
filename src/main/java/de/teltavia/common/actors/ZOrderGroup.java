/*
 * Keeps a fixed-capacity array of ZOrderable children sorted by ascending zOrder() and rebuilds
 * the scene2d child list in that order, so lower values are drawn first, behind higher ones.
 * addActor stores the actor and calls sort, which sorts the array, copies it into drawnActors and
 * re-adds every child when the order changed. sort also records each zOrder in zOrders. On each
 * draw the current values are compared with the recorded ones, and a difference triggers a new
 * sort before drawing.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ZOrderable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * You may add actor to a group in random order. Each actor must be ZOrderable and will be drawn according
 * to his zOrder() returned value, ascending from the background to the front.
 */
public class ZOrderGroup extends Group {

    /**
     * Number of occupied slots at the front of sortedActors; slots from size to the end are null.
     */
    private int size = 0;
    private ZOrderable[] sortedActors;
    private Actor[] drawnActors;
    private int[] zOrders;

    /**
     * Pass the capacity. You cannot add more actors to this group.
     * Use the clear() method to start from zero actors.
     * @param capacity
     */
    public ZOrderGroup(int capacity) {
        super();
        sortedActors = new ZOrderable[capacity];
        drawnActors = new Actor[capacity];
        zOrders = new int[capacity];
    }

    @Override
    public void clear() {
        super.clear();
        size = 0;
        Arrays.fill(sortedActors, null);
        Arrays.fill(drawnActors, null);
        // MAX_VALUE marks slots with no recorded zOrder.
        Arrays.fill(zOrders, Integer.MAX_VALUE);
    }

    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
        // Position arguments are ignored: order is decided only by zOrder, so every add path goes
        // through addActor.
        addActor(actor);
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        addActor(actor);
    }

    @Override
    public void addActorBefore(Actor actorBefore, Actor actor) {
        addActor(actor);
    }

    @Override
    public void addActor(Actor actor) {
        if (!(actor instanceof ZOrderable)) {
            Gdx.app.error(CommonConfig.instance().TAG(), "Must only add ZOrderable actors to ZOrderGroup");
        } else {
            // The arrays are allocated once in the constructor, so actors beyond capacity are
            // logged and dropped.
            if (size >= sortedActors.length) {
                Gdx.app.error(CommonConfig.instance().TAG(), "Group capacity exceeded");
            } else {
                sortedActors[size] = (ZOrderable) actor;
                size++;
                // Emptying drawnActors makes the comparison in sort fail, forcing a rebuild of the
                // children.
                Arrays.fill(drawnActors, null);
                sort();
            }
        }
    }

    @Override
    public boolean removeActor(Actor actor) {
        return removeActor(actor, true);
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        Arrays.fill(drawnActors, null);
        for (int i = 0; i < size; i++) {
            if (sortedActors[i] == actor) {
                // The last entry fills the gap, which breaks the sorted order. If its zOrder
                // differs from the value recorded for slot i, the next draw re-sorts.
                sortedActors[i] = sortedActors[size - 1];
                size--;
                sortedActors[size] = null;
                return super.removeActor(actor, unfocus);
            }
        }
        return super.removeActor(actor, unfocus);
    }

    @Override
    public boolean swapActor(int first, int second) {
        // Manual swaps would contradict the zOrder order, so they are refused.
        return false;
    }

    @Override
    public boolean swapActor(Actor first, Actor second) {
        return false;
    }

    /**
     * Call when ZOrderable actor changes its zOrder value.
     */
    public void sort() {
        // see if modified
        Arrays.sort(sortedActors, zOrderComperator);
        // Adding actors with zOrders 5, 1 and 3 gives the sorted array 1, 3, 5. That differs from
        // drawnActors, so the children are re-added in that order.
        if (!Arrays.equals(sortedActors, drawnActors)) {
            // recreate
            for (int i = 0; i < sortedActors.length; i++) {
                if (sortedActors[i] != null) {
                    drawnActors[i] = (Actor) sortedActors[i];
                } else {
                    drawnActors[i] = null;
                }
            }

            super.clearChildren();
            for (Actor actor : drawnActors) {
                if (actor != null) {
                    super.addActor(actor);
                }
            }
        }

        // remember zOrders
        for (int i = 0; i < size; i++) {
            // These values are the baseline that draw compares against to detect a changed zOrder.
            zOrders[i] = sortedActors[i].zOrder();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean needsSort = false;
        for (int i = 0; i < size; i++) {
            if (sortedActors[i].zOrder() != zOrders[i]) {
                needsSort = true;
                break;
            }
        }
        if (needsSort) {
            sort();
        }

        super.draw(batch, parentAlpha);
    }

    private static final Comparator<ZOrderable> zOrderComperator = new Comparator<ZOrderable>() {
        @Override
        public int compare(ZOrderable o1, ZOrderable o2) {
            int t = 0;

            // Nulls sort after every actor, keeping occupied slots at the front. Equal zOrders
            // return 0, and the stable object sort keeps their earlier order.
            if (o1 != null || o2 != null) {
                if (o1 == null) {
                    t = 1;
                } else if (o2 == null) {
                    t = -1;
                } else {
                    if (o1.zOrder() < o2.zOrder()) {
                        t = -1;
                    } else {
                        if (o1.zOrder() > o2.zOrder()) {
                            t = 1;
                        }
                    }
                }
            }

            return t;
        }
    };
}
