-- Schema version 17. The migrations take it on to the latest version.
CREATE TABLE schema_version ( version INTEGER NOT NULL );
INSERT INTO schema_version VALUES ( 17 );

-- Program settings (PropertyDao): value is the string form, jtype its Java class.
CREATE TABLE settings ( name VARCHAR(128) PRIMARY KEY, jtype VARCHAR(64) NOT NULL, value VARCHAR );

CREATE TABLE alerts ( id BIGINT AUTO_INCREMENT PRIMARY KEY, pos INTEGER DEFAULT 0 NOT NULL,
  date_added TIMESTAMP NOT NULL, column VARCHAR(36), comment VARCHAR(2048), comparison VARCHAR(36),
  symbol VARCHAR(16), value DECIMAL(24,8) DEFAULT 0 NOT NULL );

CREATE TABLE watchlists ( id BIGINT AUTO_INCREMENT PRIMARY KEY, pos INTEGER DEFAULT 0 NOT NULL,
  name VARCHAR(256) NOT NULL UNIQUE );

CREATE TABLE watchlist_items ( id BIGINT AUTO_INCREMENT PRIMARY KEY, pos INTEGER DEFAULT 0 NOT NULL,
  watchlist_id BIGINT NOT NULL, symbol VARCHAR(16), date_added TIMESTAMP NOT NULL,
  comment VARCHAR(2048), overrides VARCHAR,
  watchstart DECIMAL(24,8) DEFAULT 0 NOT NULL, important INTEGER DEFAULT 0 NOT NULL );

CREATE TABLE watchlist_settings ( watchlist_id BIGINT NOT NULL, name VARCHAR(128) NOT NULL,
  jtype VARCHAR(64) NOT NULL, value VARCHAR, PRIMARY KEY ( watchlist_id, name ) );

CREATE TABLE portfolios ( id BIGINT AUTO_INCREMENT PRIMARY KEY, pos INTEGER DEFAULT 0 NOT NULL,
  name VARCHAR(256) NOT NULL UNIQUE, symbol VARCHAR(32), description VARCHAR(2048),
  currency VARCHAR(8) DEFAULT 'USD' NOT NULL, cash DECIMAL(24,8) DEFAULT 0 NOT NULL );

CREATE TABLE portfolio_settings ( portfolio_id BIGINT NOT NULL, name VARCHAR(128) NOT NULL,
  jtype VARCHAR(64) NOT NULL, value VARCHAR, PRIMARY KEY ( portfolio_id, name ) );

CREATE TABLE portfolio_items ( id BIGINT AUTO_INCREMENT PRIMARY KEY, pos INTEGER DEFAULT 0 NOT NULL,
  portfolio_id BIGINT NOT NULL, symbol VARCHAR(16), date_added TIMESTAMP NOT NULL,
  comment VARCHAR(2048), overrides VARCHAR,
  shares DECIMAL(24,8) DEFAULT 0 NOT NULL, price DECIMAL(24,8) DEFAULT 0 NOT NULL,
  purchase_date TIMESTAMP, currency VARCHAR(8) DEFAULT 'USD' NOT NULL, side VARCHAR(32) DEFAULT 'LONG' NOT NULL );

CREATE TABLE portfolio_transactions ( id BIGINT AUTO_INCREMENT PRIMARY KEY,
  portfolio_id BIGINT NOT NULL, portfolio_item_id BIGINT DEFAULT -1 NOT NULL,
  portfolio_transaction_id BIGINT DEFAULT -1 NOT NULL, symbol VARCHAR(16), name VARCHAR(128),
  trans_type VARCHAR(32) NOT NULL, trans_date TIMESTAMP NOT NULL,
  shares DECIMAL(24,8) DEFAULT 0 NOT NULL, share_price DECIMAL(24,8) DEFAULT 0 NOT NULL,
  currency VARCHAR(8) DEFAULT 'USD' NOT NULL, costs DECIMAL(24,8) DEFAULT 0 NOT NULL,
  amount DECIMAL(24,8) DEFAULT 0 NOT NULL, rate DECIMAL(24,8) DEFAULT 1 NOT NULL,
  cash_affected BOOLEAN DEFAULT TRUE, div_per_share DECIMAL(24,8) DEFAULT 0 NOT NULL,
  div_shares_affected DECIMAL(24,8) DEFAULT 0 NOT NULL, description VARCHAR(2048), comment VARCHAR(2048) );

-- Stored daily price history (IndicatorDao.tables).
CREATE TABLE historical_quotes ( symbol VARCHAR(32) NOT NULL, quote_date DATE NOT NULL, provider VARCHAR(8),
  open DECIMAL(24,8), high DECIMAL(24,8), low DECIMAL(24,8), close DECIMAL(24,8), volume BIGINT,
  PRIMARY KEY ( symbol, quote_date ) );
