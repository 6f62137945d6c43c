package app.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A DAO over one table: its name, the columns written (never "id") and the row mapper.
 * Subclasses supply the mapper through {@link #createRowMapper()} or {@link #createMapper()}.
 */
public abstract class TableDao<E> extends BaseDao {
	protected String table;

	protected List<String> columns;

	protected RowMapper<E> rowMapper;

	protected RowMapper<E> mapper;

	protected SqlTemplate inserter;

	public TableDao( Properties inParams, MigrationContext inContext ) {
		super( inParams, inContext );
		table = getTableName();
		columns = getColumnNames();
		rowMapper = mapper = createRowMapper();
		inserter = jdbc;
	}

	protected abstract String getTableName();

	public String getTable() {
		return table;
	}

	/**
	 * A new list, empty here, that subclasses extend.
	 */
	protected List<String> getColumnNames() {
		return new ArrayList<String>();
	}

	/**
	 * Puts the entity's value of every column into the map and returns it.
	 */
	protected abstract Map<String, Object> fillColumns( E entity, Map<String, Object> inKeyValues );

	protected RowMapper<E> createRowMapper() {
		return createMapper();
	}

	protected RowMapper<E> createMapper() {
		throw new UnsupportedOperationException( getClass().getName() + " has no row mapper" );
	}

	/**
	 * Null stays null; a longer string is cut to max characters.
	 */
	protected static String truncate( String s, int max ) {
		return s == null || s.length() <= max ? s : s.substring( 0, max );
	}
}
