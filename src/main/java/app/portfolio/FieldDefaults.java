package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fields a portfolio's data is listed with when nothing else is chosen: the symbol, then the
 * Prices sidebar's default fields.
 */
final class FieldDefaults
{
    private FieldDefaults() {
    }

    static List<String> get() {
        List<String> fields = new ArrayList<String>();
        fields.add(TransactionColumn.SYMBOL.name());
        fields.addAll(Arrays.asList((String[]) ColumnSetKey.PF_LIVE_QT_INFO.getDefault()));
        return fields;
    }
}
