/*
 * Lets model items paint themselves onto an AWT Graphics context.
 */
package net.norrilor.zabzar.components;

import java.awt.Graphics;

public interface Drawing {
    public void draw(Graphics g);
}
