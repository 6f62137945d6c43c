package app.portfolio;

/**
 * How to open the database: JDBC url, user, password, SQL dialect ("h2") and whether the initial
 * schema is to be created first.
 */
public class InitOptions {
	private final String url;
	private final String user;
	private final String password;
	private final String dialect;
	private final boolean createSchema;

	public InitOptions( String url, String user, String password, String dialect, boolean createSchema ) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.dialect = dialect;
		this.createSchema = createSchema;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getDialect() {
		return dialect;
	}

	public boolean isCreateSchema() {
		return createSchema;
	}
}
