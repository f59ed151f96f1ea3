/*
 * Splits a logic expression into tokens one call at a time, keeping its place in the string
 * between calls. Each call skips spaces, then runs a small state machine: '(', ')', '!', '&' and
 * '|' become one-character tokens, and a lowercase letter starts a variable that takes further
 * lowercase letters and digits.
 */
package net.norrilor.zabzar.parser;

public class LexicalParser {
	private String expression;
	private int position;

	public LexicalParser(String expression) {
		this.expression = expression;
		this.position = 0;
	}
	
	public Lexem nextLexem() {
		StringBuilder buffer = new StringBuilder();
		LexicalParserState state = LexicalParserState.START;
		LexemType type = null;
        char ch;
		
		// skip spaces
		while (position < expression.length() && expression.charAt(position) == ' ') { position++; }
						
		while (position < expression.length() && state != LexicalParserState.END) {
			ch = expression.charAt(position);
			switch (state) {
				case START:
						if (ch == ')') type = LexemType.RIGHT_PARENTHISE;
						else if (ch == '(') type = LexemType.LEFT_PARENTHISE;
						else if (ch == '!') type = LexemType.NOT_OPERATOR;
						else if (ch == '&') type = LexemType.AND_OPERATOR;
						else if (ch == '|') type = LexemType.OR_OPERATOR;
						else if (ch >= 'a' && ch <= 'z') {
                            type = LexemType.VARIABLE;
                            buffer.append(ch);
                        }
                        else type = LexemType.ERROR;
						
                        if (type == LexemType.VARIABLE) state = LexicalParserState.VARIABLE;
                        else {
                            state = LexicalParserState.END;
                            position++;
                        }
                        break;
                case VARIABLE:
                        if ((ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9'))
                            buffer.append(ch);
                        else
                            state = LexicalParserState.END;
                        break;
			}
			// The character that ends a variable is not consumed, so the next call reads it; for
			// "ab&c" the first call stops at position 2, on '&'.
			if (state != LexicalParserState.END) position++;
		}

		// No character was read, so the input is used up; every later call also returns END.
		if (type == null) type = LexemType.END;
		
		return new Lexem(type, buffer.toString());
	}
}
