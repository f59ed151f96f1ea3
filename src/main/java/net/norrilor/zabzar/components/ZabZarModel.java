/*
 * Holds every panel item and indexes it by role, so the panel, the loaders and expression parsing
 * each look up what they need. addItem checks each interface on its own, so one object can end up
 * in several collections. Expression strings kept in Allowed items are turned by evaluate into
 * Output graphs over the named outputs map. Listeners hear about switch and setting changes
 * through the two fire methods.
 */
package net.norrilor.zabzar.components;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.norrilor.zabzar.logic.Output;
import net.norrilor.zabzar.parser.LogicParser;
import net.norrilor.zabzar.parser.LogicParserRD;

/**
 * Model of the operation system.
 */
public class ZabZarModel {

    /**
     * For example, a Switch is Output, Named, Allowed and Drawing, so it lands in switches,
     * outputs, allowed and drawings. A Signal is not an Output, so no expression can refer to it.
     * A repeated name replaces the map entry but adds a second list entry.
     */
    public void addItem(Object item) {
        if (item instanceof Switch) {
            switches.put(((Switch) item).getName(), (Switch) item);
        }
        if (item instanceof Output && item instanceof Named) {
            outputs.put(((Named) item).getName(), (Output) item);
            outputsList.add((Output) item);
        }
        if (item instanceof Allowed) {
            allowed.put(((Allowed) item).getName(), (Allowed) item);
            allowedList.add((Allowed) item);
        }
        if (item instanceof Drawing) {
            drawings.add((Drawing) item);
        }
        if (item instanceof Signal) {
            signals.add((Signal) item);
        }
    }

    /**
     * Get switches of the panel.
     *
     *  @return map of switches and their name.
     */
    public Map<String, Switch> getSwitches() {
        // The internal map itself is returned, so a caller's changes affect the model.
        return switches;
    }

    public List<Drawing> getDrawings() {
        return drawings;
    }

    public Map<String, Output> getOutputs() {
        return outputs;
    }

    public Map<String, Allowed> getAllowed() {
        return allowed;
    }

    public void addListener(ZabZarModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ZabZarModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners sit in a HashSet, so notification order is unspecified and adding the same
     * listener twice has no effect.
     */
    public void fireStateChanged(Switch aSwitch) {
        for (ZabZarModelListener listener : listeners) {
            listener.stateChanged(aSwitch);
        }
    }

    public void fireSettingChanged() {
        for (ZabZarModelListener listener : listeners) {
            listener.allowedChanged();
        }
    }

    /**
     * Reset switches.
     */
    public void resetSwitches() {
        for (Switch s : switches.values()) {
            s.reset();
        }
    }

    /**
     * Evaluate all allowed
     */
    public void evaluateAll() {
        // HashMap iteration order is unspecified, but each evaluation only reads the fixed outputs
        // map, so the order does not change the result.
        for (Allowed all : allowed.values()) {
            evaluate(all);
        }
    }

    /**
     * The name must be registered; otherwise evaluate receives null.
     */
    public void evaluate(String name) {
        evaluate(allowed.get(name));
    }

    /**
     * Evaluate one allowed.
     */
    public void evaluate(Allowed all) {
        String exprAll = all.getAllowedString();
        // A null string leaves the item's current outputs as they are.
        if (exprAll == null) return;
        // "x;y" gives two expressions whose outputs are passed in order. A Signal gives them to
        // its diods by index, a Switch throws unless there is exactly one, and an OutputVariable
        // disconnects its input for any other count.
        String[] exprs = exprAll.split(";");
        Output[] outs = new Output[exprs.length];
        int i = 0;
        for (String expr : exprs) {
            // Each expression gets a fresh parser that resolves names through the outputs map.
            LogicParser parser = new LogicParserRD(expr, this.outputs);
            Output out = parser.parse();
            outs[i++] = out;
        }
        all.setAllowedOutputs(outs);
    }

    public List<Allowed> getAllowedList() {
        return allowedList;
    }

    public List<Output> getOutputsList() {
        return outputsList;
    }

    public URL getPanel() {
        return panel;
    }

    public void setPanel(URL panel) {
        this.panel = panel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The model only stores this flag; other code sets and clears it.
     */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    /** map of switches */
    private Map<String, Switch> switches = new HashMap<>();
    /** map of all outputs */
    private Map<String, Output> outputs = new HashMap<>();
    /** list of outputs */
    private List<Output> outputsList = new LinkedList<>();
    /** list of drawings */
    private List<Drawing> drawings = new LinkedList<>();
    /** allowed of all devices */
    private Map<String, Allowed> allowed = new HashMap<>();
    /** list of allowed */
    private List<Allowed> allowedList = new LinkedList<>();
    /** signals */
    private List<Signal> signals = new LinkedList<>();
    /** listeners of state changing */
    private Set<ZabZarModelListener> listeners = new HashSet<>();
    private URL panel;
    private String name;
    private boolean changed;
}
