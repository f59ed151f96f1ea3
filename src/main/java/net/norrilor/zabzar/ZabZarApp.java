/*
 * Builds the desktop window for the model and lets the user load, edit and save it. The
 * constructor first fills a ZabZarModel from a bundled model.xml through SettingsLoader, then
 * builds the UI, so the title, the diagram and the settings rows all reflect that model. The
 * diagram panel sits on top, the scrollable settings in the middle and the load, save and exit
 * buttons at the bottom. Load and save go through DataLoader with one shared file chooser. Exiting
 * or closing the window with unsaved changes first opens the save dialog.
 */
package net.norrilor.zabzar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import net.norrilor.zabzar.components.DataLoader;
import net.norrilor.zabzar.components.SettingsLoader;
import net.norrilor.zabzar.components.ZabZarModel;

public class ZabZarApp extends JFrame {

    private ZabZarModel model = new ZabZarModel();
    private Action loadAction;
    private Action saveAction;
    private Action exitAction;
    private JFileChooser chooser = new JFileChooser();

    /**
     * A missing or malformed bundled model is only reported on stderr, and the frame is still
     * built from whatever the model holds. If the SettingsLoader constructor fails with a parser
     * configuration error, no load is attempted.
     */
    public ZabZarApp() {
        try {
            SettingsLoader loader = new SettingsLoader();
            try {
                URL url = ZabZarApp.class.getResource("/models/lipova_app/model.xml");
                loader.load(model, url);
            } catch (Exception e) {
                System.err.println("Error loading default model.");
                e.printStackTrace();
            }
        } catch (ParserConfigurationException e) {
            System.err.println("Parser configuration error: " + e.getMessage());
        }
        initComponents();
    }

    private void initComponents() {

        // The "zabzar" bundle supplies the button labels; getBundle throws
        // MissingResourceException when it is absent, which aborts construction.
        ResourceBundle bundle = ResourceBundle.getBundle("zabzar");

        setTitle(model.getName());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // With unsaved changes, closing the window opens the modal save dialog first, and
        // EXIT_ON_CLOSE then ends the process whether the user saves or cancels. The listener
        // reads saveAction only when it runs, so it can be registered before initActions.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                if (model.isChanged()) {
                    saveAction.actionPerformed(null);
                }
            }
        });

        ZabZarPanel zabzarPanel = new ZabZarPanel(model);

        JScrollPane scrollPane = new JScrollPane();
        JPanel settings = new ZabZarSettings(model);
        scrollPane.setViewportView(settings);
        scrollPane.setPreferredSize(new Dimension(0, 400));

        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
        JPanel buttonPanel = new JPanel(flowLayout);
        // The actions must exist before the buttons are built, because each JButton takes its
        // label and handler from its Action.
        this.initActions(bundle);
        JButton load = new JButton(loadAction);
        JButton save = new JButton(saveAction);
        JButton exit = new JButton(exitAction);
        buttonPanel.add(load);
        buttonPanel.add(save);
        buttonPanel.add(exit);

        getContentPane().setLayout(new BorderLayout());
        add(zabzarPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // The frame can't shrink below the panel's image-sized minimum, so the diagram is never
        // cropped; pack then applies the preferred sizes, including the 400-pixel height of the
        // settings pane.
        setMinimumSize(zabzarPanel.getMinimumSize());
        pack();
    }

    private void initActions(ResourceBundle bundle) {
        this.exitAction = new AbstractAction(bundle.getString("exit")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (model.isChanged()) {
                    saveAction.actionPerformed(null);
                }
                System.exit(0);
            }
        };
        this.loadAction = new AbstractAction(bundle.getString("load")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The chosen file is read into the existing model rather than a new one; any
                // failure is only printed as a warning.
                int ret = chooser.showOpenDialog(ZabZarApp.this);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    try {
                        URL url = chooser.getSelectedFile().toURI().toURL();
                        DataLoader dl = new DataLoader();
                        dl.load(model, url);
                    } catch (Exception ex) {
                        System.err.println("Warn: Error loading user model (" + ex.getMessage() + ")");
                    }
                }
            }
        };
        this.saveAction = new AbstractAction(bundle.getString("save")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The chooser is shared with load, so it opens where the last load or save left
                // it. The changed flag is cleared only when store returns without an exception, so
                // after a failed save, exiting still opens the save dialog.
                int ret = chooser.showSaveDialog(ZabZarApp.this);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    try {
                        URL url = new URL("file:" + chooser.getSelectedFile().getAbsolutePath());
                        DataLoader loader = new DataLoader();
                        loader.store(model, url);
                        model.setChanged(false);
                    } catch (Exception ex) {
                        System.err.println("Error saving model: " + ex.getMessage());
                    }
                }
            }
        };
    }

    /**
     * The look and feel is set before any component exists, and the frame is built on the event
     * dispatch thread as Swing requires.
     */
    public static void main(String args[]) {

        setNativeLookAndFeel();

        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    ZabZarApp app = new ZabZarApp();
                    app.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setNativeLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native LAF: " + e);
        }
    }
}
