/*
 * Adds a ZabZarApplet to a frame and packs it on the event thread without calling init(), then
 * takes the applet's first child as the panel. It paints that panel into an image to check its
 * size and three pixel colours, and disposes the frame without ever showing it.
 */
package net.norrilor.zabzar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The applet laid out in a frame, as a host does.
 */
public class ZabZarAppletTest {

    @Test
    public void appletHoldsThePanelWithTheModelsSwitches() throws Exception {
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Dimension[] size = new Dimension[1];
        SwingUtilities.invokeAndWait(() -> {
            ZabZarApplet applet = new ZabZarApplet();
            Frame frame = new Frame();
            frame.add(applet);
            // pack lays out the frame, which gives the panel the 400 by 200 size asserted below.
            frame.pack();
            ZabZarPanel panel = (ZabZarPanel) applet.getComponent(0);
            size[0] = panel.getSize();
            Graphics g = image.getGraphics();
            panel.paint(g);
            g.dispose();
            frame.dispose();
        });
        assertEquals(new Dimension(400, 200), size[0]);
        // s1 is drawn in its first direction and s2 in its second.
        assertEquals(0x808080, image.getRGB(70, 100) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(70, 88) & 0xffffff);
        assertEquals(0x808080, image.getRGB(330, 112) & 0xffffff);
    }
}
