/*
 * Maps TransactionModel objects onto the portfolio_transactions table through the generic ItemView
 * base. The base supplies the CRUD machinery. This class adds the table name, the mapper, the
 * extra columns with their values, and ordering by transaction date. Each column name listed in
 * getColumnNames needs a matching put in fillColumns and a read in PortfolioTransactionMapper. The
 * extra finders run named SQL from sql(...) against the shared template, using the mapper created
 * here.
 */
package app.portfolio;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PortfolioTransactionDao
        extends ItemView<TransactionModel> {

    public PortfolioTransactionDao(Properties config, DatabaseStore store) throws DaoException {
        super(config, store);
    }

    @Override
    protected String getTableName() {
        return "portfolio_transactions";
    }

    @Override
    protected RowMapper<TransactionModel> createMapper() {
        // The mapper holds this DAO so it can call readRow for the base columns and reach the
        // store's schema.
        return new PortfolioTransactionMapper(this);
    }

    //------------------------------------------------------------------------
    // database operations
    //------------------------------------------------------------------------

    @Override
    protected List<String> getColumnNames() {
        // The base list comes first and is extended in place. Each name added here must match a
        // key that fillColumns puts into the map.
        List<String> names = super.getColumnNames();
        names.add("portfolio_id");
        names.add("portfolio_item_id");
        names.add("portfolio_transaction_id");
        names.add("symbol");
        names.add("name");
        names.add("trans_type");
        names.add("trans_date");
        names.add("shares");
        names.add("share_price");
        names.add("currency");
        names.add("costs");
        names.add("fees");
        names.add("amount");
        names.add("total");
        names.add("rate");
        names.add("cash_affected");
        names.add("div_per_share");
        names.add("div_shares_affected");
        names.add("description");
        names.add("comment");
        names.add("brokerage_id");
        return names;
    }

    @Override
    protected Map<String, Object> fillColumns(TransactionModel t, Map<String, Object> values) {
        // The base columns are filled first; values is filled in place and returned.
        super.fillColumns(t, values);
        values.put("portfolio_id", t.getFolderId());
        values.put("portfolio_item_id", t.getPortfolioItemId());
        values.put("portfolio_transaction_id", t.getPortfolioTransactionId());
        // Text values pass through truncate with their column widths. Symbol 32 and name 256 match
        // the sizes set in SymbolColumnMigration; description and comment use 2048.
        values.put("symbol", truncate(t.getSymbol(), 32));
        values.put("name", truncate(t.getSymbolName(), 256));
        // Enums are stored by name(), which the mapper turns back through
        // TransactionType2.fromName and CurrencyCode.fromName. Renaming a constant leaves rows
        // that were already saved holding the old text.
        values.put("trans_type", t.getTransactionType().name());
        values.put("trans_date", t.getTransactionDate());
        // toBigDecimal is called on each of these getters directly, so each getter must return a
        // non-null Money.
        values.put("shares", t.getShares().toBigDecimal());
        values.put("share_price", t.getSharePrice().toBigDecimal());
        values.put("currency", t.getCurrency().name());
        values.put("costs", t.getCosts().toBigDecimal());
        values.put("fees", t.getFees().toBigDecimal());
        values.put("amount", t.getAmount().toBigDecimal());
        values.put("total", t.getTotal().toBigDecimal());
        values.put("rate", t.getRate().toBigDecimal());
        values.put("cash_affected", t.getCashAffected());
        values.put("div_per_share", t.getDivPerShare().toBigDecimal());
        values.put("div_shares_affected", t.getDivSharesAffected().toBigDecimal());
        values.put("description", truncate(t.getDescription(), 2048));
        values.put("comment", truncate(t.getComment(),2048));
        // brokerage_id is written without truncation. Its column takes up to 64 characters after
        // BrokerageIdWidenMigration.
        values.put("brokerage_id", t.getBrokerageId());
        return values;
    }

    @Override
    protected String getOrderBy() {
        // Rows fetched with this clause come back in ascending trans_date order.
        return "ORDER BY trans_date";
    }

    //------------------------------------------------------------------------
    // additional finders
    //------------------------------------------------------------------------

    public List<TransactionModel> findByFolderId(long folderId) {
        return template.query(
                sql("selectByFolderId"), mapper, folderId);
    }

    public List<TransactionModel> findByFolderIdIncludingDeleted(long folderId) {
        // Runs the same kind of lookup as findByFolderId, but with the query named for including
        // deleted rows. The folder id is the only bound parameter.
        return template.query(
                sql("selectByFolderIdIncludeDeleted"), mapper, folderId);
    }

    public int deleteByFolderId(long folderId) {
        // Returns the row count the delete statement reports. Zero means no transactions matched
        // the folder.
        return template.update(sql("deleteByFolderId"), folderId);
    }

    public TransactionModel findByPortfolioAndBrokerageId(long portfolioId, String brokerageId) {
        // Any DataAccessException from the lookup gives null, so a caller cannot tell a missing
        // row from a failed query.
        try {
            return template.queryForObject(
                    sql( "selectByPortfolioIdAndBrokerageId" ), mapper, portfolioId, brokerageId );
        } catch ( DataAccessException ex ) {
            return null;
        }
    }

    public List<String> findSymbolsByPortfolioId(long portfolioId) {
        // StringRowMapper collects one string per row. An empty list means the portfolio has no
        // transaction symbols.
        return template.query(
                sql("selectSymbolsByPortfolioId"),
                new StringRowMapper(), portfolioId);
    }

    public String findSymbolName(String symbol) {
        // Uses the same null-on-DataAccessException rule as findByPortfolioAndBrokerageId.
        try {
            return template.queryForObject(
                    sql("selectSymbolNameForSymbol"),
                    new StringRowMapper(), symbol);
        } catch (DataAccessException ex) {
            return null;
        }
    }
}
