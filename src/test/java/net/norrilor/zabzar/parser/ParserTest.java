/*
 * Tests the three parsers over a map of three named outputs, all true, whose toString gives the
 * name so that a parsed tree prints as a nested string. The recursive-descent parser is checked
 * for precedence and left grouping and returns null on errors. The naive parser takes one operator
 * per parenthesis level, and the lexical parser splits text into lexems.
 */
package net.norrilor.zabzar.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.norrilor.zabzar.logic.Output;

/**
 * Parses definitions over named outputs; a tree is compared by its printed form.
 */
public class ParserTest {

    private final Map<String, Output> inputs = new HashMap<>();

    public ParserTest() {
        for (String name : new String[] { "a", "b", "c" }) {
            inputs.put(name, new Output() {

                public boolean output() {
                    return true;
                }

                public String toString() {
                    return name;
                }
            });
        }
    }

    private String rd(String expression) {
        // String.valueOf turns a null parse result into the string "null".
        return String.valueOf(new LogicParserRD(expression, inputs).parse());
    }

    @Test
    public void recursiveDescentKeepsPrecedenceAndGroupsLeft() {
        // Precedence runs from ! over & to |, so !a&b|c groups as ((!a)&b)|c.
        assertEquals("<or>(<and>(<not>(a),b),c)", rd("!a&b|c"));
        assertEquals("<or>(a,<and>(b,c))", rd("a|b&c"));
        assertEquals("<and>(<not>(<or>(a,b)),c)", rd("!(a|b)&c"));
        // Repeated operators group to the left, and spaces between tokens are skipped.
        assertEquals("<or>(<or>(a,b),c)", rd("a|b|c"));
        assertEquals("<and>(<and>(a,b),c)", rd("a & b & c"));
    }

    @Test
    public void recursiveDescentFailsOnUnknownNameOrSyntaxError() {
        // Each case is null, whether from an unknown name, a missing operand, an unbalanced
        // parenthesis, or empty or blank input.
        assertNull(new LogicParserRD("a&x", inputs).parse());
        assertNull(new LogicParserRD("a&", inputs).parse());
        assertNull(new LogicParserRD("a)", inputs).parse());
        assertNull(new LogicParserRD("(a|b", inputs).parse());
        assertNull(new LogicParserRD("", inputs).parse());
        assertNull(new LogicParserRD("   ", inputs).parse());
    }

    @Test
    public void naiveParserTakesOneOperatorPerParenthesisLevel() {
        assertEquals("<or>(<and>(a,b),c)", String.valueOf(new LogicParserNaive("(a&b)|c", inputs).parse()));
        assertEquals("<not>(<or>(a,b))", String.valueOf(new LogicParserNaive("!(a|b)", inputs).parse()));
        // Without parentheses, mixing & and | on one level makes the naive parser fail.
        assertNull(new LogicParserNaive("a&b|c", inputs).parse());
        assertNull(new LogicParserNaive("!(a&)", inputs).parse());
        assertNull(new LogicParserNaive("!x", inputs).parse());
        assertNull(new LogicParserNaive("a|x", inputs).parse());
    }

    @Test
    public void lexicalParserReadsVariablesOperatorsAndErrors() {
        // A variable can carry digits after its first letter, as ab1 shows.
        LexicalParser parser = new LexicalParser("ab1&c");
        Lexem lexem = parser.nextLexem();
        assertEquals(LexemType.VARIABLE, lexem.getType());
        assertEquals("ab1", lexem.getValue());
        assertEquals(LexemType.AND_OPERATOR, parser.nextLexem().getType());
        lexem = parser.nextLexem();
        assertEquals(LexemType.VARIABLE, lexem.getType());
        assertEquals("c", lexem.getValue());
        assertEquals(LexemType.END, parser.nextLexem().getType());
        // After the end, further calls keep returning END.
        assertEquals(LexemType.END, parser.nextLexem().getType());

        parser = new LexicalParser("a#");
        assertEquals(LexemType.VARIABLE, parser.nextLexem().getType());
        // An unknown character such as # gives an ERROR lexem.
        assertEquals(LexemType.ERROR, parser.nextLexem().getType());
    }
}
