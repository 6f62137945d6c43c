package com.sme.base;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * An immutable decimal amount: prices, values, share counts, rates and percentages. It carries
 * no currency. Arithmetic always returns a new instance, so the constants below can be told
 * apart by identity: NONE, INVALID, UNDEFINED, UNAVAILABLE and EMPTY are zero-valued markers.
 */
public final class Money implements Comparable<Money>
{
    /** Scale of share quantities, as stored (DECIMAL(24,8)). */
    private static final int SHARES_SCALE = 8;

    public static final Money ZERO = new Money(BigDecimal.ZERO);
    public static final Money ONE = new Money(BigDecimal.ONE);
    public static final Money HUNDRED = new Money(100);
    public static final Money MINUS_ONE = new Money(-1);
    /** An input that did not parse. */
    public static final Money NONE = new Money(BigDecimal.ZERO);
    /** An input that is not valid. */
    public static final Money INVALID = new Money(BigDecimal.ZERO);
    /** A calculation that has no result. */
    public static final Money UNDEFINED = new Money(BigDecimal.ZERO);
    /** A value that cannot be had. */
    public static final Money UNAVAILABLE = new Money(BigDecimal.ZERO);
    /** An empty entry. */
    public static final Money EMPTY = new Money(BigDecimal.ZERO);

    private final BigDecimal value;

    public Money(BigDecimal value) {
        this.value = value == null ? BigDecimal.ZERO : value;
    }

    public Money(double value) {
        this(BigDecimal.valueOf(value));
    }

    public Money(Double value) {
        this(value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value));
    }

    public Money(int value) {
        this(BigDecimal.valueOf(value));
    }

    /** The inverse of toString. */
    public static Money parse(String text) {
        return new Money(new BigDecimal(text.trim()));
    }

    public static int compare(Money a, Money b) {
        return a.compareTo(b);
    }

    public Money add(Money other) {
        return new Money(value.add(other.value));
    }

    public Money subtract(Money other) {
        return new Money(value.subtract(other.value));
    }

    public Money multiply(Money other) {
        return new Money(value.multiply(other.value));
    }

    public Money multiply(int factor) {
        return new Money(value.multiply(BigDecimal.valueOf(factor)));
    }

    public Money times(int factor) {
        return multiply(factor);
    }

    public Money divide(Money divisor) {
        return new Money(value.divide(divisor.value, MathContext.DECIMAL64));
    }

    public Money dividedBy(int divisor) {
        return new Money(value.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
    }

    public Money negate() {
        return new Money(value.negate());
    }

    public Money abs() {
        return new Money(value.abs());
    }

    /** Rounds to the scale of a share quantity, dropping the noise of a double. */
    public Money toShares() {
        return new Money(value.setScale(SHARES_SCALE, RoundingMode.HALF_UP).stripTrailingZeros());
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    public boolean isNonZero() {
        return !isZero();
    }

    public boolean isPositive() {
        return value.signum() > 0;
    }

    public boolean isNotPositive() {
        return value.signum() <= 0;
    }

    public boolean isUndefined() {
        return this == UNDEFINED;
    }

    public boolean isEqualTo(Money other) {
        return compareTo(other) == 0;
    }

    public boolean isEqual(Money other) {
        return isEqualTo(other);
    }

    public boolean isNotEqualTo(Money other) {
        return !isEqualTo(other);
    }

    public boolean differs(Money other) {
        return !isEqualTo(other);
    }

    public boolean differsFrom(Money other) {
        return !isEqualTo(other);
    }

    public boolean isGreaterThan(Money other) {
        return compareTo(other) > 0;
    }

    public boolean isLessThan(Money other) {
        return compareTo(other) < 0;
    }

    public boolean isLessOrEqual(Money other) {
        return compareTo(other) <= 0;
    }

    public boolean isAtLeast(Money other) {
        return compareTo(other) >= 0;
    }

    public boolean covers(Money other) {
        return isAtLeast(other);
    }

    @Override
    public int compareTo(Money other) {
        return value.compareTo(other.value);
    }

    public int compareWith(Money other) {
        return compareTo(other);
    }

    public int compareValue(Money other) {
        return compareTo(other);
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public BigDecimal getAmount() {
        return value;
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public Number toNumber() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Money && isEqualTo((Money) obj);
    }

    @Override
    public int hashCode() {
        return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
    }

    /** The plain decimal, as parse reads it. */
    @Override
    public String toString() {
        return value.toPlainString();
    }

    /** Each one's share when this amount is spread over the given number of trades. */
    public Money forTrades(int trades) {
        return dividedBy(trades);
    }
}
