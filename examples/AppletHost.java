/*
 * Stands in for an applet viewer: no applet host runs on Java 17. It only does the host's part:
 * creates ZabZarApplet, puts it into a frame, calls init() and start(), and exits when the window
 * is closed.
 *
 * After the build: java -cp target/classes examples/AppletHost.java
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.norrilor.zabzar.ZabZarApplet;

public class AppletHost {

    public static void main(String[] args) {
        ZabZarApplet applet = new ZabZarApplet();
        Frame frame = new Frame("ZabZarApplet");
        frame.add(applet);
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
