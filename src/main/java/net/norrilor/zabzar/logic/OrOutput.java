/*
 * Yields true when either input does, skipping the second input when the first is true.
 */
package net.norrilor.zabzar.logic;

public class OrOutput extends BinaryOutput {

	public OrOutput(Output in1, Output in2) {
		super(in1, in2);
	}

	@Override
	public boolean output() {
		return in1.output() || in2.output();
	}

	public String toString() {
		return "<or>(" + in1 + "," + in2 + ")";
	}
}
