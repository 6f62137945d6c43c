package app.portfolio;

/**
 * Creates DefaultPortfolio objects.
 */
public class DefaultDataFactory extends DataFactory {
	/**
	 * Return a default portfolio.
	 * 
	 * @return Always returns a DefaultPortfolio.
	 */
	@Override
	public PortfolioModel createDefault() {
		final DefaultPortfolio p = new DefaultPortfolio();
		// The portfolio gets this factory's store before it is handed out.
		p.setStore( getStore() );
		return p;
	}
}
