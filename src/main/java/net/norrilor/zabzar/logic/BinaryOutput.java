/*
 * Base for two-input gates, holding both inputs fixed at construction for subclasses to combine.
 */
package net.norrilor.zabzar.logic;

public abstract class BinaryOutput implements Output {

	protected final Output in1;
	protected final Output in2;
	
	public BinaryOutput(Output in1, Output in2) {
		this.in1 = in1;
		this.in2 = in2;
	}
	
	@Override
	public abstract boolean output();

}
