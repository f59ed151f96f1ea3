package net.norrilor.zabzar.components;

import java.awt.Graphics;

import net.norrilor.zabzar.logic.Output;

/**
 * Signal of the train with diods.
 */
public class Signal implements Drawing, Allowed {

    /**
     * Create the signal.
     *
     * @param diods
     */
    public Signal(String name, Diod[] diods) {
        this.diods = diods;
        this.name = name;
    }

    /**
     * Display the signal - all diods
     * @param g graphics
     */
    public void draw(Graphics g) {
        // Diods are drawn in the order of their img elements.
        for (Diod d : diods)
            d.draw(g);
    }

    /**
     * Outputs are returned in diod order. A dark diod contributes null.
     */
    public Output[] getAllowedOutputs() {
        Output[] outputs = new Output[diods.length];
        for (int i = 0; i < outputs.length; i++) {
            outputs[i] = diods[i].getOn();
        }
        return outputs;
    }

    /**
     * Set diods on-off.
     *
     * @param outputs
     */
    public void setAllowedOutputs(Output[] outputs) {
        // Every diod is cleared first, so diods beyond the given outputs stay dark. Example: with
        // 3 diods and 2 outputs, the third is dark. Extra outputs beyond the diod count are
        // ignored.
        for (int i = 0; i < diods.length; i++) {
            diods[i].setOn(null);
        }
        for (int i = 0; i < outputs.length; i++) {
            if (i < diods.length) {
                diods[i].setOn(outputs[i]);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getAllowedString() {
        return allowedStr;
    }

    /** sets the allowed string */
    public void setAllowedString(String allowedStr) {
        this.allowedStr = allowedStr;
    }

    @Override
    public String toString() {
        return "<signal>(" + name + ")";
    }
    /** diods*/
    private final Diod[] diods;
    /** name of the signal */
    private final String name;
    /** allowed string */
    private String allowedStr;
}
