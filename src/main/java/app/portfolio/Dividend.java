package app.portfolio;

/**
 * A distribution to be stored through DividendDao.addDividend.
 */
public class Dividend extends Distribution {
}
