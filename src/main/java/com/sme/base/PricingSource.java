package com.sme.base;

/**
 * Where a holding's price comes from; NONE leaves it to the quote server.
 */
public enum PricingSource
{
    NONE, MANUAL
}
