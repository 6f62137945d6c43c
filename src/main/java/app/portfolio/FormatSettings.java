package app.portfolio;

import java.text.DateFormat;

/**
 * How numbers and dates are shown: the date style (3 short, 2 medium, 1 long), and for prices,
 * values, percentages and quantities a fixed flag (pad to the set decimals, or show only the
 * digits the number has) with the number of decimals. Values and percentages may show negatives
 * in parentheses. Grouping puts thousands separators in.
 */
public class FormatSettings {

	int dateStyle = DateFormat.MEDIUM;

	boolean priceFixed = true;
	int priceFormat = 2;

	boolean valueFixed = true;
	int valueFormat = 2;
	boolean valueParens = false;

	boolean percentFixed = true;
	int percentFormat = 2;
	boolean percentParens = false;

	boolean quantityFixed = true;
	int quantityFormat = 4;

	boolean grouping = true;

	public int getDateStyle() {
		return dateStyle;
	}

	public int getPriceFormat() {
		return priceFormat;
	}

	public void setPriceFormat(boolean fixed, int decimals) {
		priceFixed = fixed;
		priceFormat = decimals;
	}

	public int getValueFormat() {
		return valueFormat;
	}

	public void setValueFormat(boolean fixed, int decimals, boolean parens) {
		valueFixed = fixed;
		valueFormat = decimals;
		valueParens = parens;
	}

	public int getPercentFormat() {
		return percentFormat;
	}

	public void setPercentFormat(boolean fixed, int decimals, boolean parens) {
		percentFixed = fixed;
		percentFormat = decimals;
		percentParens = parens;
	}

	public int getQuantityFormat() {
		return quantityFormat;
	}

	public void setQuantityFormat(boolean fixed, int decimals) {
		quantityFixed = fixed;
		quantityFormat = decimals;
	}

	public void setGrouping(boolean grouping) {
		this.grouping = grouping;
	}

	/**
	 * The number formats as one text, which setPrecisions reads back.
	 */
	public String getPrecisions() {
		return priceFixed + " " + priceFormat + " " + valueFixed + " " + valueFormat + " " + valueParens
				+ " " + percentFixed + " " + percentFormat + " " + percentParens + " " + quantityFixed
				+ " " + quantityFormat + " " + grouping;
	}

	void setPrecisions(String precisions) {
		String[] p = precisions.split(" ");
		setPriceFormat(Boolean.parseBoolean(p[0]), Integer.parseInt(p[1]));
		setValueFormat(Boolean.parseBoolean(p[2]), Integer.parseInt(p[3]), Boolean.parseBoolean(p[4]));
		setPercentFormat(Boolean.parseBoolean(p[5]), Integer.parseInt(p[6]), Boolean.parseBoolean(p[7]));
		setQuantityFormat(Boolean.parseBoolean(p[8]), Integer.parseInt(p[9]));
		setGrouping(Boolean.parseBoolean(p[10]));
	}
}
