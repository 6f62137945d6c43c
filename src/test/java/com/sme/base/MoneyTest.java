/*
 * Checks that Money arithmetic hands back new objects rather than its shared constants, and that
 * division, parsing, printing, equality and share rounding keep decimal values exact.
 */
package com.sme.base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MoneyTest
{
    @Test
    void arithmeticReturnsFreshInstancesSoSentinelsStayDistinct() {
        Money zeroSum = Money.ZERO.add(Money.ZERO);
        assertNotSame(Money.ZERO, zeroSum);
        assertNotSame(Money.ONE, Money.ONE.multiply(Money.ONE));
        assertNotSame(Money.NONE, Money.NONE.subtract(Money.ZERO));
        assertTrue(zeroSum.isEqualTo(Money.ZERO));

        // Each pair of these seven constants must be distinct objects, even where two are equal in
        // value.
        Money[] sentinels = { Money.ZERO, Money.NONE, Money.INVALID, Money.UNDEFINED,
            Money.UNAVAILABLE, Money.EMPTY, MoneyConstants.MISSING };
        for (int i = 0; i < sentinels.length; i++) {
            for (int j = i + 1; j < sentinels.length; j++) {
                assertNotSame(sentinels[i], sentinels[j]);
            }
        }
        assertTrue(Money.UNDEFINED.isUndefined());
        assertFalse(new Money(0).isUndefined());
    }

    @Test
    void divideKeepsDecimalPrecisionAndPercentages() {
        // 1000 / 2 = 500, and 500 × 1.1 = 550 exactly.
        assertTrue(new Money(1000).divide(new Money(2)).multiply(new Money(1.1)).isEqualTo(new Money(550)));
        // 1/3 keeps sixteen significant digits, so times 100 it reads 33.33333333333333.
        assertEquals(Money.parse("33.33333333333333"), new Money(1).divide(new Money(3)).times(100));
        assertTrue(new Money(50).divide(new Money(200)).times(100).isEqualTo(new Money(25)));
        assertThrows(ArithmeticException.class, () -> Money.ONE.divide(Money.ZERO));
    }

    @Test
    void parseAndToStringRoundTrip() {
        // Trailing digits, small negatives and long fractions all print back unchanged.
        for (String text : new String[] { "0", "12.5", "-0.00012345", "1234567890.12345678" }) {
            assertEquals(text, Money.parse(text).toString());
        }
        // Even the sum of 0.1 and 0.2 parses back equal to itself.
        Money m = new Money(0.1).add(new Money(0.2));
        assertTrue(Money.parse(m.toString()).isEqualTo(m));
        assertEquals("100", Money.HUNDRED.toString());
        assertThrows(NumberFormatException.class, () -> Money.parse("12x"));
    }

    @Test
    void comparisonsIgnoreScale() {
        // equals and hashCode ignore trailing zeros, so 2 and 2.000 match.
        assertEquals(new Money(2), Money.parse("2.000"));
        assertEquals(new Money(2).hashCode(), Money.parse("2.000").hashCode());
        assertTrue(new Money(3).isGreaterThan(new Money(2.5)));
        assertTrue(new Money(-1).isNotPositive());
        // toShares rounds to eight decimals: 2.123456789 becomes 2.12345679.
        assertEquals(new Money(2.12345679), new Money(2.123456789).toShares());
    }
}
