/*
 * Forwards a replaceable input's value, reading false while the input is null, so its source can
 * be set after wiring.
 */
package net.norrilor.zabzar.logic;

public class StraightOutput implements Output {

	private Output input;
	
	public StraightOutput(Output input) {
		this.input = input;
	}
	
	@Override
	public boolean output() {
		if (input != null) return input.output();
		else return false;
	}

	public Output getInput() {
		return input;
	}

	public void setInput(Output input) {
		this.input = input;
	}
	
}
