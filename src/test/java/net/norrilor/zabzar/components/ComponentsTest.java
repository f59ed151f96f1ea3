/*
 * Unit tests for switches, signals, output variables and model evaluation, built by hand from red
 * diods without a window. They check which diod each direction lights and how revert flips a
 * switch's output. They also cover how allowed outputs gate turning and how a signal fits an
 * outputs array to its number of lights. Further tests cover how ZabZarModel splits a definition
 * on semicolons, and that SettingsLoader rejects a panel of type file after having applied the
 * definitions.
 */
package net.norrilor.zabzar.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.norrilor.zabzar.logic.Output;

/**
 * The rules that the panel rests on.
 */
public class ComponentsTest {

    private static Diod diod() {
        return new Diod(DiodLight.RED, null, 0, 0);
    }

    private static Switch newSwitch(String name, boolean revert, Diod first, Diod second) {
        // One diod for each direction, starting in FIRST.
        return new Switch(name, new Rectangle(0, 0, 10, 10), new Diod[] { first },
                new Diod[] { second }, Direction.FIRST, revert);
    }

    @Test
    public void switchOutputWithAndWithoutRevert() {
        Diod first = diod();
        Diod second = diod();
        Switch plain = newSwitch("a", false, first, second);
        assertFalse(plain.output());
        assertTrue(first.isOn());
        assertFalse(second.isOn());
        plain.turn();
        assertTrue(plain.output());
        assertFalse(first.isOn());
        assertTrue(second.isOn());

        first = diod();
        second = diod();
        Switch reverted = newSwitch("b", true, first, second);
        // Revert inverts the output: in FIRST the reverted switch gives true where the plain one
        // gave false.
        assertTrue(reverted.output());
        assertTrue(first.isOn());
        reverted.turn();
        assertFalse(reverted.output());
        assertTrue(second.isOn());
        reverted.reset();
        assertEquals(Direction.FIRST, reverted.getDirection());
    }

    @Test
    public void switchTurnsOnlyWhileItsConditionHolds() {
        Switch s = newSwitch("a", false, diod(), diod());
        // A false allowed output blocks turn(), while an array holding only null lets it turn.
        s.setAllowedOutputs(new Output[] { () -> false });
        s.turn();
        assertEquals(Direction.FIRST, s.getDirection());
        s.setAllowedOutputs(new Output[] { null });
        s.turn();
        assertEquals(Direction.SECOND, s.getDirection());
    }

    @Test
    public void signalGivenFewerOrMoreOutputsThanLights() {
        Signal signal = new Signal("l", new Diod[] { diod(), diod(), diod() });
        Output on = () -> true;
        signal.setAllowedOutputs(new Output[] { on, on, on });
        // Fewer outputs than lights pad with null, and more are cut to the three lights.
        signal.setAllowedOutputs(new Output[] { on, on });
        assertArrayEquals(new Output[] { on, on, null }, signal.getAllowedOutputs());
        signal.setAllowedOutputs(new Output[] { on, on, on, on });
        assertArrayEquals(new Output[] { on, on, on }, signal.getAllowedOutputs());
    }

    @Test
    public void evaluateSplitsADefinitionOnSemicolons() {
        ZabZarModel model = new ZabZarModel();
        Switch a = newSwitch("a", false, diod(), diod());
        Signal signal = new Signal("l", new Diod[] { diod(), diod(), diod() });
        model.addItem(a);
        model.addItem(signal);

        signal.setAllowedString("a;!a;");
        model.evaluate(signal);
        Output[] outputs = signal.getAllowedOutputs();
        // A part that is a single name resolves to the named item itself. !a is true because a is
        // FIRST and not reverted, and the empty part after the final semicolon gives null.
        assertSame(a, outputs[0]);
        assertTrue(outputs[1].output());
        assertNull(outputs[2]);

        // A null definition leaves the outputs from the previous evaluation in place.
        signal.setAllowedString(null);
        model.evaluate("l");
        assertArrayEquals(outputs, signal.getAllowedOutputs());

        Diod on = diod();
        Diod off = diod();
        OutputVariable v = new OutputVariable("v", new Diod[] { on }, new Diod[] { off });
        model.addItem(v);
        // The two-part definition is accepted for a variable, and its output false lights the off
        // diod.
        v.setAllowedString("a;a");
        model.evaluate(v);
        assertFalse(v.output());
        assertTrue(off.isOn());
        v.setAllowedString("!a");
        model.evaluate(v);
        assertTrue(on.isOn());

        a.setAllowedString("a;a");
        // The same two-part definition is refused for a switch.
        assertThrows(IllegalArgumentException.class, () -> model.evaluate(a));
    }

    @Test
    public void settingsLoaderRefusesAPanelThatIsNoResource(@TempDir File dir) throws Exception {
        File file = new File(dir, "model.xml");
        Files.writeString(file.toPath(), "<model name=\"m\"><variables><variable name=\"v\"/>"
                + "<variable name=\"w\"/></variables>"
                + "<definitions><definition name=\"v\" value=\"!w\"/></definitions>"
                + "<panel type=\"file\">/images/lipova.png</panel></model>");
        ZabZarModel model = new ZabZarModel();
        assertThrows(IllegalArgumentException.class,
                () -> new SettingsLoader().load(model, file.toURI().toURL()));
        // The definition was applied before the panel was refused, so it stays in the model while
        // the panel remains null.
        assertEquals("!w", model.getAllowed().get("v").getAllowedString());
        assertNull(model.getPanel());
    }
}
