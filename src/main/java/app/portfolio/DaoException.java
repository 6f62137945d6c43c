package app.portfolio;

/**
 * A DAO that could not be set up.
 */
public class DaoException extends Exception {
}
