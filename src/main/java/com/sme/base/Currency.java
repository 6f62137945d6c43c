package com.sme.base;

/**
 * The currencies an amount can be held in, by ISO code. The pence units (GBX, ZAC, ILA) are
 * quoted in hundredths of their main currency.
 */
public enum Currency implements CurrencyCode
{
    USD, CAD, EUR, GBP, GBX(0.01), AUD, NZD, JPY, CHF, HKD, SGD, SEK, NOK, DKK, ZAR, ZAC(0.01),
    ILS, ILA(0.01), INR, CNY, MXN, BRL;

    private final Money factor;

    Currency() {
        this(1);
    }

    Currency(double factor) {
        this.factor = new Money(factor);
    }

    /** The factor that turns a price in this unit into its main currency. */
    public Money getFactor() {
        return factor;
    }

    /** The currency of an ISO code, case ignored; a missing code is the default, USD. */
    public static Currency fromCode(String iso) {
        if (iso == null || iso.trim().isEmpty()) {
            return USD;
        }
        return valueOf(iso.trim().toUpperCase());
    }
}
