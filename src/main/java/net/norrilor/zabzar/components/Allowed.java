package net.norrilor.zabzar.components;

import net.norrilor.zabzar.logic.Output;

/**
 * Providec allowing operations.
 */
public interface Allowed {

    /** 
     * Sets allowed outputs. Outputs have to respect count restriction.
     * 
     * @param allowed allowed output
     */
    public void setAllowedOutputs(Output allowed[]);

    /** Get outputs. */
    public Output[] getAllowedOutputs();

    /**
     * Returns name of the allowed part.
     *
     * @return name of allowed.
     */
    public String getName();

    /**
     * Set string of allowing.
     * 
     * @param allowedStr string
     */
    public void setAllowedString(String allowedStr);

    /**
     * Get string of allowing.
     * 
     * @return string
     */
    public String getAllowedString();
}
