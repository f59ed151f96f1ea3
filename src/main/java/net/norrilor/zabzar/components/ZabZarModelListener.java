/*
 * Callbacks from the model: a switch changed, or the allowed expressions were re-evaluated.
 */
package net.norrilor.zabzar.components;

/**
 * Listener.
 */
public interface ZabZarModelListener {
    public void stateChanged(Switch s);

    public void allowedChanged();
}
