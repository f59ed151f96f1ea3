/*
 * Operators an expression node can apply, as recorded by the naive parser.
 */
package net.norrilor.zabzar.parser;

public enum Operation {
    AND,
    NOT,
    OR
}
