package com.lanretro.sepm.server.module.common.data.configobject;

import java.util.Iterator;
import java.util.Vector;

/**
 * The classes for storing the child of the parent object.
 * 
 */
public class ChildGroup extends Vector<Transportable> implements Cloneable {
    static final long serialVersionUID = 1L;

    /** The min occurs for this group. */
    private final int min;

    /** The max occurs for this group. */
    private final int max;

    /**
     * constructor of this class.
     * 
     * @param min
     * @param max
     */
    public ChildGroup(int min, int max) {
        super();

        this.min = min;
        this.max = max;
    }

    /**
     * 
     * @return boolean whether this group is optional.
     */
    public boolean isOptional() {
        // Only an exact 0..1 group counts as optional. For example, min 0 and max 5 returns false.
        return (min == 0) && (max == 1);
    }

    /**
     * the minimum number of occurences of this group.
     * 
     * @return the minimum occurrence count
     */
    public int getMinOccurs() {
        return min;
    }

    /**
     * the maximum number of occurences of this group.
     * 
     * @return the maximum occurrence count
     */
    public int getMaxOccurs() {
        return max;
    }

    /**
     * add a new child to the the end of the child group
     * 
     * @param obj
     */
    public void addChild(Transportable obj) {
        // A group with max 1 or less holds a single slot, so adding replaces the first child
        // instead of growing. For example, a group of max 1 holding [A] becomes [B] after
        // addChild(B).
        if (max > 1) {
            add(obj);
        } else {
            setChild(obj);
        }
    }

    /**
     * add a new child to the the given index of the child group
     * 
     * @param index
     * @param obj
     */
    public void addChild(int index, Transportable obj) {
        if (max > 1) {
            add(index, obj);
        } else { // not allow for this case.
            throw new IllegalArgumentException("Not supported!");
        }
    }

    /**
     * set the first child of this group, adding it if the group is empty.
     * 
     * @param obj
     */
    public void setChild(Transportable obj) {
        // Replaces index 0 whatever max is, so a multi-valued group keeps its other children.
        if (this.size() > 0) {
            set(0, obj);
        } else { // the first item
            add(obj);
        }
    }

    public void setChild(int index, Transportable obj) {
        if (max > 1) {
            set(index, obj);
        } else {
            throw new IllegalArgumentException("Not supported!");
        }
    }

    /**
     * remove one child from this group.
     * 
     * @param obj
     */
    public void removeChild(Transportable obj) {
        remove(obj); // remove it directly.
    }

    /**
     * remove all children from this group.
     */
    public void removeChild() {
        clear();
    }

    @Override
    public Object clone() {
        // Vector.clone copies the element array but shares the members. Clearing the copy does not
        // touch this group, and the members are then re-added as clones.
        ChildGroup group = (ChildGroup) super.clone();
        // clone all its members.
        group.clear(); // drop the references shared with this group
        Iterator<Transportable> i = this.iterator();
        while (i.hasNext()) {
            Transportable obj = i.next();
            group.add((Transportable) obj.clone());
        }
        return group;
    }

    @Override
    public int hashCode() {
        final int maxHashCode = Integer.valueOf(max).hashCode();
        final int minHashCode = Integer.valueOf(min).hashCode();
        // Only min and max feed the hash, combined with a bitwise AND. For example, min 0 and max
        // 1 gives 0. Equal groups always have equal bounds, so this stays consistent with equals.
        return maxHashCode & minHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof ChildGroup)) {
            return false;
        }
        // Vector.equals compares the children in order. The bounds are checked only when the
        // children already match.
        final boolean result = super.equals(obj);
        if (result) {
            final ChildGroup cg = (ChildGroup) obj;
            if (this.min != cg.min) {
                return false;
            }
            if (this.max != cg.max) {
                return false;
            }
            return true;
        }
        return result;
    }
}
