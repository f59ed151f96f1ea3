/*
 * Draws the model's interactive diagram and turns clicks into switch changes. The constructor
 * starts loading a background image from the model and a fixed set of lamp and switch images from
 * the classpath. It then blocks in ensureImages until all have loaded, and hands the lamp and
 * switch images to the shared DiodLight constants that drawings use. After that it fixes its size
 * to the background. Clicks turn the switch whose control area was hit and notify the model; as a
 * model listener, the panel repaints on any change. Painting draws the background, then every
 * model Drawing.
 */
package net.norrilor.zabzar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JPanel;

import net.norrilor.zabzar.components.DiodLight;
import net.norrilor.zabzar.components.Drawing;
import net.norrilor.zabzar.components.Switch;
import net.norrilor.zabzar.components.ZabZarModel;
import net.norrilor.zabzar.components.ZabZarModelListener;

@SuppressWarnings("serial")
public class ZabZarPanel extends JPanel implements ZabZarModelListener {
    
    private Image backgroundPanel;
    private Image yellowSpot;
    private Image yellowSpotBlinking;
    private Image greenSpot;
    private Image whiteSpot;
    private Image redSpot;
    private Image sUp;
    private Image sDown;
    private Image sRight;
    private Image sRightP30;
    private Image sRightM30;
    private Image sLeft;
    private Image sLeftP30;
    private Image sLeftM30;
    private MediaTracker tracker = new MediaTracker(this);
    private ZabZarModel model;

    /** Creates new form ZabZarPanel */
    public ZabZarPanel(ZabZarModel model) {
        this.model = model;
        this.model.addListener(this);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        URL url = null;

        // hlavni obrazek
        url = model.getPanel();
        backgroundPanel = toolkit.getImage(url);

        // kontrolky
        // zluta lampa
        url = ZabZarPanel.class.getResource("/images/spot_small_yellow.png");
        yellowSpot = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/spot_small_yellow_blinking.png");
        yellowSpotBlinking = toolkit.getImage(url);
        // zelena lampa
        url = ZabZarPanel.class.getResource("/images/spot_small_green.png");
        greenSpot = toolkit.getImage(url);
        // cervena lampa
        url = ZabZarPanel.class.getResource("/images/spot_small_red.png");
        redSpot = toolkit.getImage(url);
        // bila lampa
        url = ZabZarPanel.class.getResource("/images/spot_small_white.png");
        whiteSpot = toolkit.getImage(url);

        // vyhybky
        url = ZabZarPanel.class.getResource("/images/s_up.png");
        sUp = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_down.png");
        sDown = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_right.png");
        sRight = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_right_p30.png");
        sRightP30 = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_right_m30.png");
        sRightM30 = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_left.png");
        sLeft = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_left_p30.png");
        sLeftP30 = toolkit.getImage(url);
        url = ZabZarPanel.class.getResource("/images/s_left_m30.png");
        sLeftM30 = toolkit.getImage(url);

        // Each image gets its own tracker ID, but waitForAll waits on every ID, so their order has
        // no effect here.
        tracker.addImage(backgroundPanel, 1);
        tracker.addImage(yellowSpot, 2);
        tracker.addImage(yellowSpotBlinking, 14);
        tracker.addImage(greenSpot, 3);
        tracker.addImage(redSpot, 4);
        tracker.addImage(whiteSpot, 10);
        tracker.addImage(sUp, 5);
        tracker.addImage(sDown, 6);
        tracker.addImage(sRight, 7);
        tracker.addImage(sRightM30, 8);
        tracker.addImage(sRightP30, 9);
        tracker.addImage(sLeft, 11);
        tracker.addImage(sLeftM30, 12);
        tracker.addImage(sLeftP30, 13);
        this.setBackground(Color.WHITE);
		// This must run before initComponents, which reads the background's width and height;
		// those are only known once the image has loaded.
		ensureImages();
        initComponents();
    }

    private void initComponents() {
        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        
        // Minimum, preferred and maximum are all set to the image size, so layouts never stretch
        // or shrink the panel.
        Dimension size = new Dimension(backgroundPanel.getWidth(null), backgroundPanel.getHeight(null));
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    /**
     * Only the first switch, in the map's iteration order, whose control area contains the click
     * is turned; the return keeps overlapping controls from toggling too. The change is then
     * passed to the model.
     */
    private void formMouseClicked(MouseEvent evt) {
        for (Switch s : model.getSwitches().values()) {
            if (s.getControl().contains(evt.getPoint())) {
                s.turn();
                model.fireStateChanged(s);
                return;
            }
        }
    }
    
    /**
     * The flag belongs to each panel, but the images it guards go onto DiodLight constants shared
     * by every panel, so each new panel replaces them with its own copies.
     */
    private boolean loaded = false;
	
	private void ensureImages() {
		if (!loaded) {
			try {
				// If interrupted, the DiodLight images stay unset and loaded stays false, so a
				// later call would wait again.
				tracker.waitForAll();
                // images are assigned to the shared light constants
                DiodLight.YELLOW.setImage(yellowSpot);
                DiodLight.YELLOW_BLINKING.setImage(yellowSpotBlinking);
                DiodLight.GREEN.setImage(greenSpot);
                DiodLight.RED.setImage(redSpot);
                DiodLight.S_UP.setImage(sUp);
                DiodLight.S_DOWN.setImage(sDown);
                DiodLight.S_RIGHT.setImage(sRight);
                DiodLight.S_RIGHT_P30.setImage(sRightP30);
                DiodLight.S_RIGHT_M30.setImage(sRightM30);
                DiodLight.S_LEFT.setImage(sLeft);
                DiodLight.S_LEFT_P30.setImage(sLeftP30);
                DiodLight.S_LEFT_M30.setImage(sLeftM30);
                DiodLight.WHITE.setImage(whiteSpot);
				loaded = true;
			} catch (InterruptedException e) {
				System.out.println("Loading images was interrupted.");
			}
		}
	}
    

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        g.drawImage(backgroundPanel, 0, 0, null);
        for (Drawing d : model.getDrawings()) {
            d.draw(g);
        }
    }

    @Override
    public void allowedChanged() {
        this.repaint();
    }

    @Override
    public void stateChanged(Switch aSwitch) {
        this.repaint();
    }
}
