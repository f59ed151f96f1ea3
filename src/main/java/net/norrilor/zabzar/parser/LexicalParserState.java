/*
 * States of the lexer's token machine: before a token, inside a variable, and done.
 */
package net.norrilor.zabzar.parser;

public enum LexicalParserState {
    START,
    VARIABLE,
    END
}
