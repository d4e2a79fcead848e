/*
 * Models one anchor of a layout widget and its link to the anchor it is constrained to.
 * connectInternal stores the target and margins and adds this anchor to the target's dependents
 * set; reset undoes both sides. isValidConnection decides which anchor types may be linked.
 * getMargin and getFinalValue return values that depend on visibility and on whether a final value
 * was set. addToSolver walks the dependents and hands their widgets to the linear system.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    /**
     * Sentinel meaning no gone margin was given; getMargin uses goneMargin only when it is above
     * this value.
     */
    private static final int UNSET_GONE_MARGIN = Integer.MIN_VALUE;

    // Visibility value of a widget that is gone.
    private static final int GONE = 8;

    // Anchor type values.
    private static final int LEFT = 2;
    private static final int TOP = 3;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 5;
    private static final int BASELINE = 6;
    private static final int CENTER_X = 8;
    private static final int CENTER_Y = 9;

    public final ConstraintWidget owner;

    public boolean hasFinalValue;

    public int margin = 0;

    public int goneMargin = UNSET_GONE_MARGIN;

    public SolverVariableHolder solverVariable;

    public int finalValue;

    public ConstraintAnchor target;

    /**
     * Anchors whose target is this one. The set is created on the first connect and set back to
     * null when its last member is removed, so null means none.
     */
    public HashSet<ConstraintAnchor> dependents = null;

    public final int type;

    public ConstraintAnchor(ConstraintWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public void connect(ConstraintAnchor target, int margin) {
        connectInternal(target, margin, UNSET_GONE_MARGIN, false);
    }

    /**
     * A null target resets the anchor and still returns true. Otherwise the method returns false
     * only when the type check fails and forceConnection is off.
     */
    public boolean connectInternal(
            ConstraintAnchor target, int margin, int goneMargin, boolean forceConnection) {
        if (target == null) {
            reset();
            return true;
        }

        if (!forceConnection && !isValidConnection(target)) {
            return false;
        }

        this.target = target;

        if (this.target.dependents == null) {
            this.target.dependents = new HashSet<ConstraintAnchor>();
        }

        if (this.target.dependents != null) {
            this.target.dependents.add(this);
        }

        this.margin = margin;
        this.goneMargin = goneMargin;

        return true;
    }

    public int getMargin() {
        // A gone owner contributes no margin. Example: with margin 16 and goneMargin 4, a visible
        // owner whose target's owner has visibility 8 returns 4; with the target's owner visible
        // it returns 16.
        if (owner.visibility == GONE) {
            return 0;
        }
        if (goneMargin > UNSET_GONE_MARGIN && target != null && target.owner.visibility == GONE) {
            return goneMargin;
        }
        return margin;
    }

    public int getFinalValue() {
        // Returns 0 until setFinalValue is called, and again after reset.
        if (!hasFinalValue) {
            return 0;
        }
        return finalValue;
    }

    public void setFinalValue(int finalValue) {
        this.finalValue = finalValue;
        this.hasFinalValue = true;
    }

    public ConstraintAnchor getTarget() {
        // Maps the type's index to another anchor of the same owner: 1 gives right, 2 bottom, 3
        // left and 4 top. Indexes 0 and 5 to 8 give null, and any other index throws
        // AssertionError.
        switch (StringFormat.toIndex(type)) {
            case 1:
                return owner.right;
            case 2:
                return owner.bottom;
            case 3:
                return owner.left;
            case 4:
                return owner.top;
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
        }
        throw new AssertionError(StringFormat.toName(type));
    }

    public void reset() {
        if (target != null) {
            if (target.dependents != null) {
                target.dependents.remove(this);
                // The set is dropped once empty, so a target that nothing points at keeps
                // dependents as null.
                if (target.dependents.size() == 0) {
                    target.dependents = null;
                }
            }
        }

        dependents = null;
        target = null;
        margin = 0;
        goneMargin = UNSET_GONE_MARGIN;
        hasFinalValue = false;
        finalValue = 0;
    }

    public boolean isValidConnection(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        ConstraintWidget anchorOwner = anchor.owner;
        // A link between anchors of the same type is allowed, except for baseline, which needs
        // both owners to have a baseline.
        if (anchor.type == type) {
            if (type != BASELINE) {
                return true;
            }
            return (anchorOwner.hasBaseline && owner.hasBaseline);
        }
        // Otherwise the type's index decides. Indexes 1 and 3 accept LEFT or RIGHT, and 2 and 4
        // accept TOP or BOTTOM; each also accepts the matching center when the target belongs to a
        // Guideline. Index 5 accepts anything but LEFT or RIGHT, 6 anything but BASELINE and the
        // two centers, and 0, 7 and 8 accept nothing.
        switch (StringFormat.toIndex(type)) {
            case 1:
            case 3:
                {
                    boolean isCompatible =
                            (anchor.type == LEFT || anchor.type == RIGHT);
                    if (anchorOwner instanceof Guideline) {
                        return isCompatible || (anchor.type == CENTER_X);
                    }
                    return isCompatible;
                }
            case 2:
            case 4:
                {
                    boolean isCompatible =
                            (anchor.type == TOP || anchor.type == BOTTOM);
                    if (anchorOwner instanceof Guideline) {
                        return isCompatible || (anchor.type == CENTER_Y);
                    }
                    return isCompatible;
                }
            case 5:
                {
                    return !(anchor.type == LEFT
                            || anchor.type == RIGHT);
                }
            case 6:
                {
                    return (anchor.type != BASELINE
                            && anchor.type != CENTER_X
                            && anchor.type != CENTER_Y);
                }
            case 0:
            case 7:
            case 8:
                return false;
        }
        throw new AssertionError(StringFormat.toName(type));
    }

    public boolean hasResolvedTarget() {
        if (dependents == null) {
            return false;
        }
        Iterator<ConstraintAnchor> dependentsIterator = dependents.iterator();
        while (dependentsIterator.hasNext()) {
            ConstraintAnchor dependent = dependentsIterator.next();

            // A dependent counts as resolved when the anchor that getTarget maps it to, on its own
            // widget, is connected.
            ConstraintAnchor opposite = dependent.getTarget();
            if (opposite != null && opposite.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected() {
        return target != null;
    }

    /**
     * The type parameter shadows the field and is passed on unchanged. The owner widget of each
     * dependent goes to WidgetUtils.collectWidget with the system and the constraints list.
     */
    public void addToSolver(int type, LinearSystem system, ArrayList constraints) {
        HashSet<ConstraintAnchor> dependents = this.dependents;
        if (dependents != null) {
            Iterator<ConstraintAnchor> dependentsIterator = dependents.iterator();
            while (dependentsIterator.hasNext()) {
                ConstraintAnchor dependent = dependentsIterator.next();

                WidgetUtils.collectWidget(dependent.owner, type, constraints, system);
            }
        }
    }

    public void createSolverVariable() {
        // Creates the holder once, then clears and reuses it on later calls.
        SolverVariableHolder solverVariable = this.solverVariable;
        if (solverVariable == null) {
            this.solverVariable = new SolverVariableHolder(1);
        } else {
            solverVariable.clear();
        }
    }

    @Override
    public String toString() {
        return owner.debugName + ":" + StringFormat.toName(type);
    }
}
