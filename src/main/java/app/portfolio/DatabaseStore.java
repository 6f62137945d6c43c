/*
 * Builds the data layer on top of MigrationContext. It supplies the DAOs, the ordered migration
 * list and the expected schema version, and keeps each DAO in a field for its getter. initialize
 * runs the base setup, creates the initial schema only when asked, applies migrations, then
 * registers this store with QuoteLookup and Preferences. The DAO getters return null until
 * createDaos has run.
 */
package app.portfolio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseStore extends MigrationContext {
	private final static Logger LOG = LoggerFactory.getLogger( DatabaseStore.class );

	/**
	 * Built with the instance, so getSchema works even before the DAOs exist.
	 */
	DataFactory schema = new DataFactory( this );

	AlertDao alertDao;

	WatchlistDao watchlistDao;

	WatchlistItemDao watchlistItemDao;

	AccountDao accountDao;

	PriceDao priceDao;

	PortfolioTransactionDao portfolioTransactionDao;

	IndicatorDao indicatorDao;

	DividendDao dividendDao;

	ExchangeDao exchangeDao;

	ManualHistoryDao manualHistoryDao;

	NoteDao noteDao;

	PropertyDao settingDao;

	WatchlistSettingsDao watchlistSettingsDao;

	MarketDao marketDao;

	public void initialize( InitOptions inOpt ) {
		try {
			super.initialize( inOpt );
			// The initial schema is created only when asked, and always before migrations, so
			// migrations also run over a freshly created schema.
			if( inOpt.isCreateSchema() ) {
				LOG.info( "Creating initial DB schema." );
				createInitialSchema();
			}
			// Runs on every initialize, whether or not the schema was just created.
			runMigrations();
			// Reached only if nothing above threw; an IOException skips both registrations.
			QuoteLookup.setStore( this );
			Preferences.setStore( this );
		}
		catch( IOException e ) {
			// The error is logged and swallowed, so callers get no exception and this call does
			// not register the store.
			LOG.error( "Problem setting data source. Probably bad dialect.", e );
		}
	}

	public BasicDataSource getDataSource() {
		// Casts the inherited dataSource, so a data source of any other type throws
		// ClassCastException.
		return (BasicDataSource) dataSource;
	}

	@Override
	public List<BaseDao> createDaos( Properties inConfig ) throws DaoException {
		// Each DAO is kept in its field and added to the list in this order, and all share
		// inConfig and this store.
		final ArrayList<BaseDao> list = new ArrayList<BaseDao>();

		alertDao = new AlertDao( inConfig, this );
		list.add( alertDao );

		watchlistDao = new WatchlistDao( inConfig, this );
		list.add( watchlistDao );

		watchlistItemDao = new WatchlistItemDao( inConfig, this );
		list.add( watchlistItemDao );

		accountDao = new AccountDao( inConfig, this );
		list.add( accountDao );

		priceDao = new PriceDao( inConfig, this );
		list.add( priceDao );

		portfolioTransactionDao = new PortfolioTransactionDao( inConfig, this );
		list.add( portfolioTransactionDao );

		indicatorDao = new IndicatorDao( inConfig, this );
		list.add( indicatorDao );

		dividendDao = new DividendDao( inConfig, this );
		list.add( dividendDao );

		exchangeDao = new ExchangeDao( inConfig, this );
		list.add( exchangeDao );

		manualHistoryDao = new ManualHistoryDao( inConfig, this );
		list.add( manualHistoryDao );

		noteDao = new NoteDao( inConfig, this );
		list.add( noteDao );

		settingDao = new PropertyDao( inConfig, this );
		list.add( settingDao );

		watchlistSettingsDao = new WatchlistSettingsDao( inConfig, this );
		list.add( watchlistSettingsDao );

		marketDao = new MarketDao( inConfig, this );
		list.add( marketDao );

		return list;
	}

	public DataFactory getSchema() {
		return schema;
	}

	public WatchlistDao getWatchlistDao() {
		return watchlistDao;
	}

	public WatchlistItemDao getWatchlistItemDao() {
		return watchlistItemDao;
	}

	public AccountDao getAccountDao() {
		return accountDao;
	}

	public PriceDao getPriceDao() {
		return priceDao;
	}

	public PortfolioTransactionDao getPortfolioTransactionDao() {
		return portfolioTransactionDao;
	}

	public IndicatorDao getIndicatorDao() {
		return indicatorDao;
	}

	public DividendDao getDividendDao() {
		return dividendDao;
	}

	public ExchangeDao getExchangeDao() {
		return exchangeDao;
	}

	public ManualHistoryDao getManualHistoryDao() {
		return manualHistoryDao;
	}

	public NoteDao getNoteDao() {
		return noteDao;
	}

	public PropertyDao getSettingDao() {
		return settingDao;
	}

	public WatchlistSettingsDao getWatchlistSettingsDao() {
		return watchlistSettingsDao;
	}

	public MarketDao getMarketDao() {
		return marketDao;
	}

	public AlertDao getAlertDao() {
		return alertDao;
	}

	@Override
	public List<Migration> createMigrations( Properties inConfig ) {
		// new ones go at the bottom.
		final ArrayList<Migration> list = new ArrayList<Migration>();
		list.add( new CachedPriceMigration() );
		list.add( new SymbolColumnMigration() );
		list.add( new ExchangeWidenMigration() );
		list.add( new TransactionTotalsMigration() );
		list.add( new SyncColumnsMigration() );
		list.add( new BrokerageIdMigration() );
		list.add( new BrokerageIdWidenMigration() );
		list.add( new EmptyMigration25() );
		list.add( new PortfolioSyncMigration() );
		list.add( new DateIndexMigration() );
		list.add( new SyncMigration() );
		list.add( new EmptyMigration29() );
		return list;
	}

	/**
	 * Get the schema version this application expects.
	 */
	@Override
	public int getSchemaVersion() {
		// getLatestVersion returns this same value, so the two always agree.
		return 29;
	}

	/**
	 * Get the latest migration version; the same as the schema version.
	 */
	@Override
	public int getLatestVersion() {
		return getSchemaVersion();
	}
}
