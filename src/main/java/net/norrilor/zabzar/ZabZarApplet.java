/*
 * Embeds the diagram in an applet: the constructor fills a ZabZarModel from the applet's bundled
 * model.xml through SettingsLoader and then adds a single ZabZarPanel. Unlike the desktop window,
 * it has no settings panel and no load or save.
 */
package net.norrilor.zabzar;

import java.applet.Applet;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import net.norrilor.zabzar.components.SettingsLoader;
import net.norrilor.zabzar.components.ZabZarModel;

@SuppressWarnings("serial")
public class ZabZarApplet extends Applet {

    private ZabZarModel model = new ZabZarModel();
    private ZabZarPanel zabzarPanel;

    /** Creates new form ZabZarApplet */
    public ZabZarApplet() {
        // Load failures only go to stderr, and the panel is still built from whatever the model
        // holds.
        try {
            SettingsLoader loader = new SettingsLoader();
            try {
                URL url = ZabZarApplet.class.getResource("/models/lipova_applet/model.xml");
                loader.load(model, url);
            } catch (Exception e) {
                System.err.println("Error loading default model: " + e.getMessage());
            }
        } catch (ParserConfigurationException e) {
            System.err.println("Parser configuration error: " + e.getMessage());
        }
        initComponents();
    }

    private void initComponents() {
        zabzarPanel = new ZabZarPanel(model);
        this.add(zabzarPanel);
    }
}
