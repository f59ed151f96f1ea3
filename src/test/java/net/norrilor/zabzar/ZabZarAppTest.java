/*
 * Drives the desktop program through its Swing window, building and showing a new ZabZarApp on the
 * event thread before each test and disposing it after. Helpers click the panel, paint it into an
 * image to read colours, type definitions into settings fields, read a settings row back as one
 * string and pick files in the chooser a button opens. The checks use the model the program starts
 * with: items s1, s2, l1, l2 and v1.
 */
package net.norrilor.zabzar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.norrilor.zabzar.components.ZabZarModel;

/**
 * The desktop program on its bundled model, used through its window. A settings row reads as
 * output, allowed outputs, a space and the definition.
 */
public class ZabZarAppTest {

    /**
     * RGB values with no alpha, to compare against pixel(), which masks the alpha off.
     */
    private static final int GREEN = 0x00c000;
    private static final int RED = 0xe00000;
    private static final int WHITE = 0xffffff;

    private ZabZarApp app;
    private ZabZarPanel panel;
    private ZabZarSettings settings;

    @BeforeEach
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app = new ZabZarApp();
            app.setVisible(true);
        });
        // These lookups run on the test thread after invokeAndWait has returned, so the window is
        // already built.
        panel = (ZabZarPanel) find(app, c -> c instanceof ZabZarPanel);
        settings = (ZabZarSettings) find(app, c -> c instanceof ZabZarSettings);
    }

    @AfterEach
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(app::dispose);
    }

    /**
     * Depth-first and in component order: returns the first match, or null when none is found.
     */
    private static Component find(Container container, Predicate<Component> test) {
        for (Component c : container.getComponents()) {
            if (test.test(c)) return c;
            if (c instanceof Container) {
                Component found = find((Container) c, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String row(String name) throws Exception {
        StringBuilder row = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            Component[] c = settings.getComponents();
            // Rows start after four leading components and take four components each. Every row
            // whose name label matches is appended, so an unknown name gives an empty string.
            for (int i = 4; i < c.length; i += 4) {
                if (((JLabel) c[i]).getText().equals(name)) {
                    row.append(((JLabel) c[i + 1]).getText()).append(((JLabel) c[i + 2]).getText())
                            .append(' ').append(((JTextField) c[i + 3]).getText());
                }
            }
        });
        return row.toString();
    }

    private void click(int x, int y) throws Exception {
        // The event is dispatched synchronously on the event thread, so the model has reacted by
        // the time click returns.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private int pixel(int x, int y) throws Exception {
        // The image is 400 by 200, matching the panel size asserted below. Painting into it reads
        // colours without depending on what is on screen.
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = image.getGraphics();
            panel.paint(g);
            g.dispose();
        });
        return image.getRGB(x, y) & 0xffffff;
    }

    private void edit(String name, String definition) throws Exception {
        JTextField field = (JTextField) find(settings, c -> name.equals(c.getName()));
        SwingUtilities.invokeAndWait(() -> {
            field.setText(definition);
            // Fires the field's action listeners as pressing Enter would, which is what makes the
            // program evaluate the new definition.
            field.postActionEvent();
        });
    }

    private ZabZarModel model() throws Exception {
        Field field = ZabZarApp.class.getDeclaredField("model");
        field.setAccessible(true);
        return (ZabZarModel) field.get(app);
    }

    /**
     * Polls every 50 ms and fails the test after 10 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    /** Presses the button and picks the file in the file chooser that it opens. */
    private void choose(String button, File file) throws Exception {
        JButton pressed = (JButton) find(app, c -> c instanceof JButton && button.equals(((JButton) c).getText()));
        // invokeLater, not invokeAndWait: a modal dialog opened by the button would otherwise hold
        // the test thread, which must find the chooser and approve it.
        SwingUtilities.invokeLater(pressed::doClick);
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser[0] = (JFileChooser) find((JDialog) w, c -> c instanceof JFileChooser);
                }
            }
            return chooser[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(file);
            chooser[0].approveSelection();
        });
    }

    @Test
    public void startShowsTheModel() throws Exception {
        assertEquals("Lipova", app.getTitle());
        assertEquals(new Dimension(400, 200), panel.getSize());
        // Four leading components plus four for each of the five items.
        assertEquals(4 + 5 * 4, settings.getComponentCount());
        assertEquals("<0><1> !v1", row("s1"));
        assertEquals("<0><0> s1", row("s2"));
        // Each definition part is evaluated separately: with s1 and s2 at 0 and v1 at 0, v1 gives
        // 0, s1&!s2 gives 0 and !s1 gives 1.
        assertEquals("<-><0,0,1> v1;s1&!s2;!s1", row("l1"));
        assertEquals("<-><1,0> !s1&!s2;s1|s2", row("l2"));
        assertEquals("<0><0> s1&s2", row("v1"));
        assertEquals(RED, pixel(20, 84));
    }

    @Test
    public void clickTurnsASwitchWhenItsDefinitionAllows() throws Exception {
        // s2's definition is s1, which is 0, so this first click leaves s2 unturned.
        click(330, 112);
        assertEquals("<0><0> s1", row("s2"));
        click(70, 100);
        assertEquals("<1> <1> !v1", row("s1"));
        click(330, 112);
        assertEquals("<1> <1> s1", row("s2"));
        assertEquals("<1> <1> s1&s2", row("v1"));
        // With s1 and s2 both at 1, v1 is 1, s1&!s2 is 0 and !s1 is 0.
        assertEquals("<-><1,0,0> v1;s1&!s2;!s1", row("l1"));
        assertEquals(GREEN, pixel(20, 60));
        assertEquals(WHITE, pixel(20, 84));
        // v1 is now 1, so s1's definition !v1 is 0 and the click is refused: the output stays 1.
        click(70, 90);
        assertEquals("<1> <0> !v1", row("s1"));
    }

    @Test
    public void editedDefinitionIsEvaluatedAgain() throws Exception {
        // With s1 at 0, the new definition !s1 allows s2 at once, so the next click turns it.
        edit("s2", "!s1");
        assertEquals("<0><1> !s1", row("s2"));
        assertTrue(model().isChanged());
        click(330, 112);
        assertEquals("<1> <1> !s1", row("s2"));
    }

    @Test
    public void saveAndLoadThroughTheButtons(@TempDir File dir) throws Exception {
        File file = new File(dir, "saved.xml");
        edit("s2", "!s1");
        choose("Save", file);
        // The save finishes after the chooser is approved, so the test waits for the changed flag
        // to clear.
        waitFor(() -> !model().isChanged());
        // Lists this process's open file descriptors under the Linux /proc file system and checks
        // that none of them resolves to the saved file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath(), "saved file left open");
        }
        edit("s2", "v1");
        click(70, 100);
        assertEquals("<1> <1> !v1", row("s1"));
        choose("Load", file);
        // After loading, s1's row matches its state when the file was saved, not the click made in
        // between.
        waitFor(() -> row("s2").equals("<0><1> !s1"));
        assertEquals("<0><1> !v1", row("s1"));
    }
}
