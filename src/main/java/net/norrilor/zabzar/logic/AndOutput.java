/*
 * Yields true only when both inputs do, skipping the second input when the first is false.
 */
package net.norrilor.zabzar.logic;

public class AndOutput extends BinaryOutput {

	public AndOutput(Output in1, Output in2) {
		super(in1, in2);
	}

	@Override
	public boolean output() {
		return in1.output() && in2.output();
	}

	public String toString() {
		return "<and>(" + in1 + "," + in2 + ")";
	}
}
