package net.norrilor.zabzar.components;

import java.awt.Graphics;
import java.awt.Point;

import net.norrilor.zabzar.logic.Output;

/**
 * Diod showing signal on panel.
 */
public class Diod implements Drawing {

    /**
     * Creates the diod.
     *
     * @param light light of diod
     * @param on diod is switch on if output is on
     * @param location location of diod
     */
    public Diod(DiodLight light, Output on, Point location) {
        this.light = light;
        this.on = on;
        this.location = location;
    }

    /**
     * Creates the diod.
     *
     * @param light light of diod
     * @param on diod is switch on if is output.output on
     * @param x x location of diod
     * @param y y location of diod
     */
    public Diod(DiodLight light, Output on, int x, int y) {
        this.light = light;
        this.on = on;
        this.location = new Point(x, y);
    }

    public DiodLight getLight() {
        return light;
    }

    public Point getLocation() {
        return location;
    }

    public boolean isOn() {
        return on.output();
    }

    /**
     * Display diod to graphics.
     *
     * @param g graphics
     */
    public void draw(Graphics g) {
        // The top-left corner is computed once, on first draw, and cached. Example: location
        // (100,50) and an 11x7 image give halves 5 and 3, so drawing starts at (95,47).
        if (_locStart == null) {
            _locStart = new Point(location);
            _locStart.x = _locStart.x - light.getHalfx();
            _locStart.y = _locStart.y - light.getHalfy();
        }
        // A diod with no output stays dark.
        if (on != null && on.output())
            g.drawImage(light.getImage(), _locStart.x, _locStart.y, null);
    }

    public Output getOn() {
        return on;
    }

    public void setOn(Output on) {
        this.on = on;
    }
    /** diod light */
    private final DiodLight light;
    /** output switching the diod on */
    private Output on;
    /** starting location */
    private final Point location;
    /** start location -center of the image*/
    private Point _locStart;
}
