package com.sme.base;

import java.math.BigDecimal;

/**
 * Markers beside those of Money, told apart by identity.
 */
public final class MoneyConstants
{
    /** A price or income that is missing. */
    public static final Money MISSING = new Money(BigDecimal.ZERO);

    private MoneyConstants() {
    }
}
