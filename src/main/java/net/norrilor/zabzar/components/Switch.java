package net.norrilor.zabzar.components;

import java.awt.Graphics;
import java.awt.Rectangle;

import net.norrilor.zabzar.logic.NotOutput;
import net.norrilor.zabzar.logic.Output;

/**
 * Switch on the panel
 */
public class Switch implements Output, Drawing, Allowed, Named {

    /**
     * Constructor.
     *
     * @param name name of the switch
     * @param control location of the control
     * @param first first settings
     * @param second second settings
     * @param direction initial direction
     * @param revert revert from the right side
     */
    public Switch(String name, Rectangle control, Diod[] first,
            Diod[] second, Direction direction, boolean revert) {
        this.control = control;
        this.first = first;
        this.second = second;
        this.name = name;
        this.direction = direction;
        this.initDirection = direction;
        this.revert = revert;
        // Either way, the first diods light in direction FIRST and the second diods in SECOND.
        // Revert only flips what output() reports.
        Output f = !revert ? new NotOutput(this) : this;
        Output s = revert ? new NotOutput(this) : this;
        for (Diod d : first)
            d.setOn(f);
        for (Diod d : second)
            d.setOn(s);
    }

    public Rectangle getControl() {
        return control;
    }

    public Diod[] getFirst() {
        return first;
    }

    public Diod[] getSecond() {
        return second;
    }

    public String getName() {
        return name;
    }

    public Direction getDirection() {
        return direction;
    }
    
    /**
     * With incoming direction switches turning.
     */
    public void turn() {
        // The switch turns freely when no condition is set. Otherwise it turns only while the
        // single condition is true.
        if (allowed == null || allowed.length == 0 ||
                allowed[0] == null || allowed[0].output()) {
            direction = (direction == Direction.FIRST ? Direction.SECOND :
                Direction.FIRST);
        }
    }
    /**
     * Resets the switch to the initial setting.
     */
    public void reset() {
        // Restores the direction given to the constructor.
        this.direction = initDirection;
    }

    /**
     * FIRST yields false and SECOND yields true. With revert it is the other way round.
     */
    public boolean output() {
        boolean res = (direction == Direction.FIRST);
        if (!revert) res = !res;
        return res;
    }

    @Override
    public String toString() {
        return "<switch>(" + name + ")";
    }

    public Output[] getAllowedOutputs() {
        return allowed;
    }

    public void setAllowedOutputs(Output[] allowed) {
        // Null clears the condition. Any length other than 1 is rejected, so a definition with two
        // ";" parts throws here.
        if (allowed != null && allowed.length != 1) throw new IllegalArgumentException("one input expected.");
        this.allowed = allowed;
    }

    public void draw(Graphics g) {
        // Only the current direction's diods are drawn.
        Diod[] loc = this.getDirection() == Direction.FIRST ? this.getFirst() :
            this.getSecond();
        for (Diod p : loc) p.draw(g);
    }

    public boolean isRevert() {
        return revert;
    }

    public String getAllowedString() {
        return allowedStr;
    }
    
    public void setAllowedString(String allowedStr) {
        this.allowedStr = allowedStr;
    }
    /** diods for first direction */
    private final Diod[] first;
    /** diods for second direction */
    private final Diod[] second;
    /** name of the switch */
    private final String name;
    private Direction direction;
    /** init direction */
    private final Direction initDirection;
    /** revert incoming */
    private final boolean revert;
    /** allowed signal */
    private Output[] allowed;
    /** allowed string with formula */
    private String allowedStr;
    /** control of the switch */
    private final Rectangle control;
}
