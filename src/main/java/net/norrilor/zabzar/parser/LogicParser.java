/*
 * Turns an expression into a circuit and returns its root node.
 */
package net.norrilor.zabzar.parser;

import net.norrilor.zabzar.logic.Output;

public interface LogicParser {
	public Output parse();
}
