// Small stand-in for the com.sas.ds runtime, which no registry serves; written from DS.java's calls.
package com.sas.ds;

/**
 * A scoring step as a driver sees it: reset the fields, score the record they hold, read a field
 * as text.
 */
public interface DSInterface
{
    void run();

    void initialize();

    String getFormattedValue(String name);
}
