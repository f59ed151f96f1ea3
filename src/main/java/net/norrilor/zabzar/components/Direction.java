/*
 * Two switch directions, each tied to a text label; toDirection scans the constants for an exact,
 * case-sensitive label match.
 */
package net.norrilor.zabzar.components;

/**
 * Direction of a switch.
 */
public enum Direction {

    FIRST("first"),
    SECOND("second");

    Direction(String name) {
        this.name = name;
    }

    public static Direction toDirection(String name) {
        for (Direction d : values()) {
            if (d.name.equals(name))
                return d;
        }
        // Unmatched or null labels yield null.
        return null;
    }
    /** name of the direction */
    private final String name;
}
