package app.portfolio;

import java.util.List;

/**
 * One step of the schema: the statements that bring the database to {@link #getVersion()}.
 */
public interface Migration {
	Integer getVersion();

	List<String> getStatements( MigrationContext ctx );
}
