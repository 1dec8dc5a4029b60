// Small stand-in for the com.sas.ds runtime, which no registry serves; written from DS.java's calls.
package com.sas.ds;

import java.util.Objects;

/**
 * Reads a step's public fields as text, numbers in BEST12. by the step's format library.
 */
public class FormatStatement
{
    private final DSInterface step;
    private final DSFormats formats;

    public FormatStatement(DSInterface step, DSFormats formats)
    {
        this.step = step;
        this.formats = formats;
    }

    /**
     * The current value of the field as text, or null when the step has no public field of that
     * name.
     */
    public String getFormattedValue(String name)
    {
        Object value;
        try {
            value = step.getClass().getField(name).get(step);
        } catch(NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
        if(value instanceof Double) {
            return DSUtil.put(formats, (Double)value, "BEST12.").trim();
        }
        return Objects.toString(value, null);
    }
}
