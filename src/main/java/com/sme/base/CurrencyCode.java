package com.sme.base;

/**
 * A currency as stored by its name.
 */
public interface CurrencyCode
{
    String name();

    static Currency fromName(String name) {
        return Currency.valueOf(name);
    }
}
