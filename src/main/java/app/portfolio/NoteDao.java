package app.portfolio;

import java.util.Properties;

/**
 * DAO for the notes table; only its create statement is used.
 */
public class NoteDao extends BaseDao {
	public NoteDao( Properties inParams, MigrationContext inContext ) {
		super( inParams, inContext );
	}
}
