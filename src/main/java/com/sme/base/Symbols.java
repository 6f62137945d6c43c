package com.sme.base;

/**
 * Symbol keys: normalize as TextUtil, sortKey for ordering.
 */
public class Symbols extends TextUtil
{
    public static String sortKey(String symbol) {
        return normalize(symbol);
    }
}
