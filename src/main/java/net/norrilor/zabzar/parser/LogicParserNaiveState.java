/*
 * Parser states: which token is expected next, plus failure (ERROR) and completion (STOP).
 */
package net.norrilor.zabzar.parser;

public enum LogicParserNaiveState {
    LEFT_OPERAND,
    RIGHT_OPERAND,
    OPERATOR,
    ERROR,
    END,
    STOP
}
