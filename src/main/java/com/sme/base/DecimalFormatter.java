/*
 * Wraps a DecimalFormat as a Format. A Money is turned into its BigDecimal before formatting, so
 * it prints like any other number under the pattern. Any other object, and all parsing, go
 * straight to the DecimalFormat.
 */
package com.sme.base;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A decimal pattern format that also formats Money.
 */
public class DecimalFormatter extends Format
{
    private final DecimalFormat format;

    public DecimalFormatter(String pattern) {
        format = new DecimalFormat(pattern);
    }

    /**
     * Synchronized because this one DecimalFormat is shared by every call on the formatter, and
     * DecimalFormat keeps state while it formats.
     */
    @Override
    public synchronized StringBuffer format(Object number, StringBuffer toAppendTo, FieldPosition pos) {
        Object value = number instanceof Money ? ((Money) number).toBigDecimal() : number;
        return format.format(value, toAppendTo, pos);
    }

    @Override
    public synchronized Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }
}
