/*
 * A node in a logic circuit that computes its boolean value when asked.
 */
package net.norrilor.zabzar.logic;

public interface Output {
	public boolean output();
}
