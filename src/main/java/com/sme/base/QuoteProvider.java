package com.sme.base;

/**
 * The service a stored quote came from, kept by name in the provider columns.
 */
public enum QuoteProvider
{
    NONE, LIVE, MANUAL
}
