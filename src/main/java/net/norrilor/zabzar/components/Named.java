/*
 * Gives an item the name under which the model indexes it.
 */
package net.norrilor.zabzar.components;

public interface Named {
    public String getName();
}
