/*
 * Rebuilds a TransactionModel from one portfolio_transactions row. The store's schema creates the
 * instance, the DAO's readRow fills the shared base columns, and this mapper reads the
 * transaction-specific columns that PortfolioTransactionDao.fillColumns writes. mapRowObject is
 * the untyped RowMapper entry point and hands straight to mapRow.
 */
package app.portfolio;

import com.sme.base.Money;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PortfolioTransactionMapper implements RowMapper {

    final PortfolioTransactionDao dao;

    protected PortfolioTransactionMapper(PortfolioTransactionDao dao) {
        this.dao = dao;
    }

    public TransactionModel mapRow(ResultSet rs, int idx) throws SQLException {
        // The schema is fetched for every row, so the concrete model class comes from the schema,
        // not from this mapper.
        Schema schema = dao.getStore().getSchema();
        TransactionModel t = schema.createTransaction();
        dao.readRow(t, rs, idx);

        // Id columns are read with getInt, which returns 0 for a SQL NULL.
        t.setFolderId(rs.getInt("portfolio_id"));
        t.setPortfolioItemId(rs.getInt("portfolio_item_id"));
        t.setPortfolioTransactionId(rs.getInt("portfolio_transaction_id"));

        t.setSymbol(rs.getString("symbol"));
        t.setSymbolName(rs.getString("name"));
        t.setTransactionType(TransactionType2.fromName(rs.getString("trans_type")));
        t.setTransactionDate(rs.getTimestamp("trans_date"));
        // Each numeric column is wrapped in a new Money. A NULL column hands a null BigDecimal to
        // the Money constructor.
        t.setShares(new Money(rs.getBigDecimal("shares")));
        t.setSharePrice(new Money(rs.getBigDecimal("share_price")));
        t.setCurrency(com.sme.base.CurrencyCode.fromName(
                rs.getString("currency")));
        t.setCosts(new Money(rs.getBigDecimal("costs")));
        t.setFees(new Money(rs.getBigDecimal("fees")));

        t.setAmount(new Money(rs.getBigDecimal("amount")));
        t.setTotal(new Money(rs.getBigDecimal("total")));
        t.setRate(new Money(rs.getBigDecimal("rate")));
        t.setCashAffected(ResultSetUtils.getBoolean(rs, "cash_affected"));

        t.setDivPerShare(new Money(rs.getBigDecimal("div_per_share")));
        t.setDivSharesAffected(new Money(rs
                .getBigDecimal("div_shares_affected")));
        t.setDescription(rs.getString("description"));
        t.setComment(rs.getString("comment"));
        // brokerage_id is the last column added by migration. It is null for rows written before a
        // brokerage id was set.
        t.setBrokerageId(rs.getString("brokerage_id"));

        return t;
    }

    @Override
    public Object mapRowObject(ResultSet rs, int idx) throws SQLException {
        return mapRow(rs, idx);
    }
}
