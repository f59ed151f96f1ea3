package net.norrilor.zabzar.parser;

import java.util.Map;

import net.norrilor.zabzar.logic.AndOutput;
import net.norrilor.zabzar.logic.NotOutput;
import net.norrilor.zabzar.logic.OrOutput;
import net.norrilor.zabzar.logic.Output;

/**
 * Recursive descent with precedence: ! binds tightest, then &, then |. Operators group left to
 * right, so "a|b&c" is a|(b&c) and "a&b&c" is (a&b)&c.
 */
public class LogicParserRD implements LogicParser {

	private LexicalParser lexParser;
	private Map<String, Output> inputs;
	/**
	 * One-lexem lookahead, filled by getSymbol() before any rule inspects it.
	 */
	private Lexem symbol;
	/**
	 * Set by any syntax error or unknown name, so that parse() returns null.
	 */
	private boolean failed;
	
	public LogicParserRD(String expression, Map<String, Output> inputs) {
		this.lexParser = new LexicalParser(expression);
		this.inputs = inputs;
	}
	
	private void getSymbol() {
		symbol = lexParser.nextLexem();
	}
	
	/**
	 * Consumes the lookahead only when it matches.
	 */
	private boolean accept(LexemType type) {
		if (type == symbol.getType()) {
			getSymbol();
			return true;
		}
		return false;
	}
	
	/**
	 * On mismatch, it prints a message, fails the parse and leaves the lookahead in place.
	 */
	private boolean expect(LexemType type) {
		if (accept(type)) return true;
		else {
			System.err.println("Error: unexpected symbol: " + type);
			failed = true;
			return false;
		}
	}
	
	/**
	 * Parse A part of a expression.
	 * 
	 * A -> B A'
	 * @return parsed chain of expression
	 */	
	private Output A() {
		Output out = null;
		out = B();
		out = AU(out);
		return out;
	}

	/**
	 * Parse A' part of expression
	 * 
	 * A' -> + B A' | e
	 * @param in input chain of expression
	 * @return output chain of expression
	 */	
	private Output AU(Output in) {
		Output out = null;
		if (accept(LexemType.OR_OPERATOR)) {
			out = B();
			// The node is built before recursing, which makes chains group to the left.
			out = new OrOutput(in, out);
			out = AU(out);
		}
		else {
			out = in;
		}
		return out;
	}
	
	/**
	 * Parse B part of expression.
	 * 
	 * B -> C B'
	 * @return parsed chain of expression
	 */	
	private Output B() {
		Output out = null;
		out = C();
		out = BU(out);
		return out;
	}

	/**
	 * Parse B' part of expression.
	 * 
	 * B' -> . C B' | e
	 * @param in chain of expression
	 * @return output chain of expression
	 */	
	private Output BU(Output in) {
		Output out = null;
		if (accept(LexemType.AND_OPERATOR)) {
			out = C();
			out = new AndOutput(in, out);
			out = BU(out);
		}
		else {
			out = in;
		}
		return out;
	}
	
	/**
	 *  Parse C part of expression
	 *  
	 *  C -> ! C | D
	 * @return parsed chain of expression
	 */
	private Output C() {
		Output out = null;
		if (accept(LexemType.NOT_OPERATOR)) {
			out = C();
			out = new NotOutput(out);
		}
		else {
			out = D();
		}
		return out;
	}
	
	/**
	 *  Parse D part of expression
	 *  
	 *  D -> var || ( A )
	 * @return parsed chain of expression
	 */	
	private Output D() {
		Output out = null;
		if (symbol.getType() == LexemType.VARIABLE) {
			// A name missing from inputs yields null and fails the parse.
			out = inputs.get(symbol.getValue());
			if (out == null) failed = true;
			getSymbol();
		}
		else if (accept(LexemType.LEFT_PARENTHISE)) {
			out = A();
			expect(LexemType.RIGHT_PARENTHISE);
		}
		else {
			System.err.println("Error: expecting left parenthise or variable");
			// Skips the offending lexem so parsing can go on; the parse has failed.
			failed = true;
			getSymbol();
		}
		return out;
	}

	@Override
	public Output parse() {
		getSymbol();
		Output out = null;
		// An empty or all-space expression, or one that failed, returns null.
		if (symbol.getType() != LexemType.END) {
			out = A();
		}
		expect(LexemType.END);
		return failed ? null : out;
	}
}
