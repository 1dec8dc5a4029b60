// Small stand-in for the com.sas.ds runtime, which no registry serves; written from DS.java's calls.
package com.sas.ds;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The format library that DSUtil.put() hands on to. It knows BESTw. alone.
 */
public class DSFormats
{
    private static final Pattern BEST = Pattern.compile("BEST(\\d+)\\.");

    /**
     * The value written in the named format, right-aligned in its width; "." for a missing value.
     */
    public String format(double value, String format)
    {
        Matcher m = BEST.matcher(format);
        if(!m.matches()) {
            throw new IllegalArgumentException("Unknown format: " + format);
        }
        int w = Integer.parseInt(m.group(1));
        return String.format("%" + w + "s", best(value, w));
    }

    /**
     * As many significant digits as fit in w characters, with no trailing zeros; E notation only
     * when the integer part does not fit.
     */
    private static String best(double value, int w)
    {
        if(Double.isNaN(value)) {
            return ".";
        }
        String sign = value < 0 ? "-" : "";
        BigDecimal abs = new BigDecimal(Math.abs(value));
        int intDigits = abs.setScale(0, RoundingMode.DOWN).toPlainString().length();
        for(int decimals = Math.max(w - sign.length() - intDigits - 1, 0); decimals >= 0; decimals--) {
            String s = sign + abs.setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            if(s.length() <= w) {
                return s.equals("-0") ? "0" : s;
            }
        }
        for(int digits = w; digits > 0; digits--) {
            BigDecimal r = abs.round(new MathContext(digits, RoundingMode.HALF_UP));
            int exp = r.precision() - r.scale() - 1;
            String s = sign + r.movePointLeft(exp).stripTrailingZeros().toPlainString() + "E" + exp;
            if(s.length() <= w) {
                return s;
            }
        }
        return "*".repeat(w);
    }
}
