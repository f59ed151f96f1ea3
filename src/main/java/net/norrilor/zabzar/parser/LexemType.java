/*
 * Kinds of token the lexer emits; ERROR marks an unknown character and END the end of input.
 */
package net.norrilor.zabzar.parser;

public enum LexemType {
    LEFT_PARENTHISE,
    RIGHT_PARENTHISE,
    AND_OPERATOR,
    OR_OPERATOR,
    NOT_OPERATOR,
    VARIABLE,
    ERROR,
    END
}
