/*
 * Lists the light images a Diod can show, each tied to the lowercase key used in the settings XML.
 * Images are attached at runtime with setImage, which caches the image's size and half size so a
 * Diod can center the image on its point.
 */
package net.norrilor.zabzar.components;

import java.awt.Image;

public enum DiodLight {

    YELLOW("yellow"),
    GREEN("green"),
    RED("red"),
    S_UP("s_up"),
    S_DOWN("s_down"),
    S_RIGHT("s_right"),
    S_RIGHT_P30("s_right_p30"),
    S_RIGHT_M30("s_right_m30"),
    WHITE("white"),
    S_LEFT("s_left"),
    S_LEFT_P30("s_left_p30"),
    S_LEFT_M30("s_left_m30"),
    YELLOW_BLINKING("yellow_blinking");

    DiodLight(String name) {
        this.name = name;
    }

    /**
     * This must run before any Diod of this light is drawn, or the half sizes stay 0 and the image
     * null; for example a 21x15 image gives halfx 10 and halfy 7.
     */
    public void setImage(Image image) {
        this.image = image;
        sizex = image.getWidth(null);
        sizey = image.getHeight(null);
        halfx = sizex / 2;
        halfy = sizey / 2;
    }

    public int getHalfx() {
        return halfx;
    }

    public int getHalfy() {
        return halfy;
    }

    public int getSizex() {
        return sizex;
    }

    public int getSizey() {
        return sizey;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Linear search over all constants; an unknown or null key returns null.
     */
    public static DiodLight toDiodLight(String name) {
        for (DiodLight l : values()) {
            if (l.name.equals(name))
                return l;
        }
        return null;
    }
    /** size of image */
    private int sizex, sizey;
    /** half size image */
    private int halfx,  halfy;
    /** image */
    private Image image;
    /** name of the light */
    private final String name;
}
