/*
 * Inverts its single input on each evaluation and prints as <not>(...) around the input's text.
 */
package net.norrilor.zabzar.logic;

public class NotOutput implements Output {

	private final Output in;
	
	public NotOutput(Output in) {
		this.in = in;
	}
	
	@Override
	public boolean output() {
		return !in.output();
	}
	
	public String toString() {
		return "<not>("+in+")";
	}

}
