// Small stand-in for the com.sas.ds runtime, which no registry serves; written from DS.java's calls.
package com.sas.ds;

/**
 * The functions a scoring step calls. A missing numeric value is NaN; it equals another missing
 * value and orders below every number.
 */
public final class DSUtil
{
    private DSUtil()
    {
    }

    public static boolean missing(double x)
    {
        return Double.isNaN(x);
    }

    public static boolean equals(double a, double b)
    {
        return compare(a, b) == 0;
    }

    public static boolean gt(double a, double b)
    {
        return compare(a, b) > 0;
    }

    public static boolean ge(double a, double b)
    {
        return compare(a, b) >= 0;
    }

    public static boolean lt(double a, double b)
    {
        return compare(a, b) < 0;
    }

    public static boolean le(double a, double b)
    {
        return compare(a, b) <= 0;
    }

    private static int compare(double a, double b)
    {
        if(missing(a) || missing(b)) {
            return (missing(a) ? 0 : 1) - (missing(b) ? 0 : 1);
        }
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * The larger of the arguments that are not missing; missing only when both are.
     */
    public static double max(double a, double b)
    {
        return missing(a) ? b : missing(b) ? a : Math.max(a, b);
    }

    /**
     * How many arguments are not missing.
     */
    public static double n(double... values)
    {
        double count = 0.0D;
        for(double v : values) {
            if(!missing(v)) {
                count++;
            }
        }
        return count;
    }

    /**
     * s with the len characters from 1-based position pos replaced by v, padded with blanks or cut
     * to len.
     */
    public static String psubstr(String s, double pos, double len, String v)
    {
        int start = (int)pos - 1;
        int end = start + (int)len;
        String piece = (v + " ".repeat((int)len)).substring(0, (int)len);
        return s.substring(0, start) + piece + s.substring(end);
    }

    public static String put(DSFormats formats, double value, String format)
    {
        return formats.format(value, format);
    }

    /**
     * s with leading and trailing blanks dropped, upper-cased and cut to len characters.
     */
    public static String dmnorm(String s, double len)
    {
        String t = s.strip().toUpperCase();
        return t.length() > (int)len ? t.substring(0, (int)len) : t;
    }

    /**
     * Compares two strings as fixed-width text, the shorter padded with blanks.
     */
    public static int scomp(String a, String b)
    {
        int width = Math.max(a.length(), b.length());
        return (a + " ".repeat(width - a.length())).compareTo(b + " ".repeat(width - b.length()));
    }
}
