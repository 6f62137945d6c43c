package app.portfolio;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import com.sme.base.Currency;
import com.sme.base.Money;

/**
 * The text of the values the tables, reports and exports show, after the format settings.
 */
public class Formatter {

	private static final FormatSettings settings = new FormatSettings();

	public static FormatSettings getSettings() {
		return settings;
	}

	/**
	 * Puts back the number formats that FormatSettings.getPrecisions gave.
	 */
	public static void restore(String precisions) {
		settings.setPrecisions(precisions);
	}

	/**
	 * The text of a cell value: Money in the currency's decimals, dates in the date style, other
	 * numbers with the value format, anything else as its own text; null gives "".
	 */
	public static String format(Object value, Currency currency) {
		if (value == null) {
			return "";
		} else if (value instanceof Money) {
			return formatMoney((Money) value, currency);
		} else if (value instanceof DateTime2) {
			return formatDate(((DateTime2) value).toDate());
		} else if (value instanceof Date) {
			return formatDate((Date) value);
		} else if (value instanceof Number) {
			return valueFormat(settings.valueFormat).format(value);
		}
		return value.toString();
	}

	/**
	 * An amount with at least the currency's decimals (at most the value format's) and up to two
	 * more; without the fixed flag only the digits it has (up to ten). Null gives "".
	 */
	public static String formatMoney(Money amount, Currency currency) {
		if (amount == null) {
			return "";
		}
		return valueFormat(currencyDigits(currency)).format(amount.toBigDecimal());
	}

	/**
	 * A date in the date style: 3 short, 2 medium, 1 long, else the default.
	 */
	public static String formatDate(Date date) {
		DateFormatter2 format = DateFormatFactory.defaultFormat();
		if (settings.dateStyle == DateFormat.SHORT) {
			format = DateFormatFactory.shortFormat();
		} else if (settings.dateStyle == DateFormat.MEDIUM) {
			format = DateFormatFactory.mediumFormat();
		} else if (settings.dateStyle == DateFormat.LONG) {
			format = DateFormatFactory.longFormat();
		}
		return format.format(date.getTime());
	}

	/**
	 * The name of a symbol's series, with the portfolio it is held in.
	 */
	public static String displayName(String portfolio, String symbol) {
		return symbol + " (" + portfolio + ")";
	}

	private static int currencyDigits(Currency currency) {
		int digits = settings.valueFormat;
		if (currency != null) {
			try {
				digits = Math.min(digits, java.util.Currency.getInstance(currency.name()).getDefaultFractionDigits());
			} catch (IllegalArgumentException e) {
				// a unit without an ISO code (pence) keeps the value format
			}
		}
		return digits;
	}

	private static DecimalFormat valueFormat(int decimals) {
		DecimalFormat format = new DecimalFormat();
		format.setGroupingUsed(settings.grouping);
		if (settings.valueFixed) {
			format.setMinimumFractionDigits(decimals);
			format.setMaximumFractionDigits(settings.valueFormat + 2);
		} else {
			format.setMinimumFractionDigits(0);
			format.setMaximumFractionDigits(10);
		}
		if (settings.valueParens) {
			format.setNegativePrefix("(");
			format.setNegativeSuffix(")");
		}
		return format;
	}
}
