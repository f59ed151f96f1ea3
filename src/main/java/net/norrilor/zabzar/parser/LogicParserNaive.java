/*
 * Parses an expression that is one operand, or two operands joined by a single '&' or '|', where
 * each operand is a variable or a parenthesised group, optionally preceded by '!'. parse() pulls
 * tokens through a state machine and recurses on '(' so that a nested call consumes the group.
 * Variables resolve to the caller's input nodes. A chain such as a&b&c reaches ERROR and needs
 * grouping, as in (a&b)&c.
 */
package net.norrilor.zabzar.parser;

import java.util.Map;

import net.norrilor.zabzar.logic.AndOutput;
import net.norrilor.zabzar.logic.NotOutput;
import net.norrilor.zabzar.logic.OrOutput;
import net.norrilor.zabzar.logic.Output;

public class LogicParserNaive implements LogicParser {

	private LexicalParser lexParser;
	/**
	 * Name-to-node lookup; the built circuit holds these same nodes.
	 */
	private Map<String, Output> inputs;

	public LogicParserNaive(String expression, Map<String, Output> inputs) {
		this.lexParser = new LexicalParser(expression);
		this.inputs = inputs;
	}

	/**
	 * Reads tokens until STOP or ERROR and returns the built node, or null on any failure.
	 * Recursive calls share lexParser, so each returns with the lexer just past its group's ')'.
	 */
	public Output parse() {
		Lexem lex = null;
		Output out = null;
		Output left = null, right = null;
		// Set by a '!' met while that operand is expected, and applied only once the parse
		// succeeds.
		boolean leftNot = false;
		boolean rightNot = false;
		Operation operation = null;
		LogicParserNaiveState state = LogicParserNaiveState.LEFT_OPERAND;

        do {
            lex = lexParser.nextLexem();
            switch (state) {
                case LEFT_OPERAND:
                    switch (lex.getType()) {
                        case LEFT_PARENTHISE:
                            // The nested call consumes tokens through the closing ')', and this
                            // level then expects an operator.
                            left = parse();
                            state = LogicParserNaiveState.OPERATOR;
                            break;
                        case VARIABLE:
                            // A name missing from inputs yields null, which fails the parse.
                            left = inputs.get(lex.getValue());
                            state = LogicParserNaiveState.OPERATOR;
                            break;
                        case NOT_OPERATOR:
                            leftNot = true;
                            break;
                        default:
                            state = LogicParserNaiveState.ERROR;
                            break;
                    }
                    break;
                case RIGHT_OPERAND:
                    switch (lex.getType()) {
                        case LEFT_PARENTHISE:
                            // A group as the right operand; afterwards only ')' or END may follow.
                            right = parse();
                            state = LogicParserNaiveState.END;
                            break;
                        case VARIABLE:
                            right = inputs.get(lex.getValue());
                            state = LogicParserNaiveState.END;
                            break;
                        case NOT_OPERATOR:
                            rightNot = true;
                            break;
                        default:
                            state = LogicParserNaiveState.ERROR;
                            break;
                    }
                    break;
                case OPERATOR:
                    switch (lex.getType()) {
                        case OR_OPERATOR:
                            state = LogicParserNaiveState.RIGHT_OPERAND;
                            operation = Operation.OR;
                            break;
                        case AND_OPERATOR:
                            state = LogicParserNaiveState.RIGHT_OPERAND;
                            operation = Operation.AND;
                            break;
                        // ')' ends a nested call and END ends the whole input; either one finishes
                        // a lone operand such as (a) or !b.
                        case RIGHT_PARENTHISE:
                        case END:
                            state = LogicParserNaiveState.STOP;
                            break;
                        default:
                            state = LogicParserNaiveState.ERROR;
                            break;
                    }
                    break;
                // After a right operand only the end of this group may follow, so a third operand
                // makes the parse fail.
                case END:
                    if (lex.getType() == LexemType.END ||
                    lex.getType() == LexemType.RIGHT_PARENTHISE)
                        state = LogicParserNaiveState.STOP;
                    else
                        state = LogicParserNaiveState.ERROR;
                    break;
            }
        } while (state != LogicParserNaiveState.ERROR &&
                state != LogicParserNaiveState.STOP);

		// A missing operand, from an unknown name or a failed group, fails the whole parse.
		if (state == LogicParserNaiveState.STOP && left != null &&
				(operation == null || right != null)) {
			// For "a & (b | !c)", left is a, operation is AND and right is the nested Or(b,
			// Not(c)), giving And(a, Or(b, Not(c))).
			if (leftNot) left = new NotOutput(left);
			if (rightNot && right != null)  right = new NotOutput(right);
			if (operation == null) out = left;
			else if (operation == Operation.AND) out = new AndOutput(left, right);
			else if (operation == Operation.OR) out = new OrOutput(left, right);
			return out;
		}
		else
			return null;
	}
}
