package net.norrilor.zabzar.parser;

/**
 * One lexem of an expression: its type and the text it was read from.
 */
public class Lexem {

    /**
     * Creates the lexem.
     *
     * @param type type of the lexem
     * @param value text of a variable, empty for the other types
     */
    public Lexem(LexemType type, String value) {
        this.type = type;
        this.value = value;
    }

    public LexemType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
    /** type of the lexem */
    private final LexemType type;
    /** text of the lexem */
    private final String value;
}
