package net.norrilor.zabzar.components;

import java.awt.Graphics;

import net.norrilor.zabzar.logic.NotOutput;
import net.norrilor.zabzar.logic.Output;
import net.norrilor.zabzar.logic.StraightOutput;

/**
 * Class represents internal output variable.
 * Controlled by input of outputs
 */
public class OutputVariable implements Output, Allowed, Named, Drawing {

    /**
     * Creates the output variable.
     *
     * @param name name of the variable
     */
    public OutputVariable(String name, Diod[] on, Diod[] off) {
        this.name = name;
        // puts together the diods
        int i = 0;
        // The array holds the on-diods first, followed by the off-diods.
        this.diods = new Diod[on.length + off.length];
        for (Diod d : on) {
            diods[i++] = d;
            // Diods are bound to the inner StraightOutput, not to this object, so a later change
            // of its input reaches them without rebinding.
            d.setOn(this.input);
        }
        // Off-diods light exactly when the input is false.
        Output offInput = new NotOutput(this.input);
        for (Diod d : off) {
            diods[i++] = d;
            d.setOn(offInput);
        }
    }

    /**
     * The value always mirrors the current input expression.
     */
    public boolean output() {
        return this.input.output();
    }

    public Output[] getAllowedOutputs() {
        return new Output[] { input.getInput() };
    }

    public String getAllowedString() {
        return allowedString;
    }

    public String getName() {
        return name;
    }

    /**
     * Set one input - other operations not allowed.
     *
     * @param outputs one output
     */
    public void setAllowedOutputs(Output[] outputs) {
        if (outputs == null || outputs.length != 1) {
            // Anything else disconnects the input, so the variable reads false.
            this.input.setInput(null);
        }
        else {
            // Only the inner input is swapped. The StraightOutput object itself stays, so the
            // diods stay bound to it.
            this.input.setInput(outputs[0]);
        }
    }

    /**
     * Set string - unparsed with outputs.
     * @param allowedStr expression
     */
    public void setAllowedString(String allowedStr) {
        this.allowedString = allowedStr;
    }

    /**
     * Display diod to graphics.
     *
     * @param g graphics
     */
    public void draw(Graphics g) {
        for (Diod d : diods) {
            d.draw(g);
        }
    }

    @Override
    public String toString() {
        return "<variable>(" + name + ")";
    }
    /** input for state*/
    private StraightOutput input = new StraightOutput(null);
    /** string of input */
    private String allowedString;
    /** name of the variable */
    private final String name;
    /** diods of signal*/
    private Diod[] diods;
}
