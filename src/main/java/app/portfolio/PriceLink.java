package app.portfolio;

import com.sme.base.Money;
import com.sme.base.MoneyConstants;

/**
 * A holding's link to another item whose prices it can be shown at. Prices that the link does not
 * have are MISSING.
 */
public class PriceLink
{
    private final PortfolioItem target;

    public PriceLink(PortfolioItem target) {
        this.target = target;
    }

    public PortfolioItem getTarget() {
        return target;
    }

    /** The target's last price, or MISSING. */
    public Money getPrimaryPrice() {
        return target == null || target.getCurrentPrice() == Money.ZERO ? MoneyConstants.MISSING : target.getCurrentPrice();
    }

    public Money getSecondaryPrice() {
        return MoneyConstants.MISSING;
    }

    public Money getTertiaryPrice() {
        return MoneyConstants.MISSING;
    }
}
