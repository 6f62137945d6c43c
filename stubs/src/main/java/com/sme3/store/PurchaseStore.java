package com.sme3.store;

/**
 * Stand-in for the app store that sells the program: it holds no purchase for this user, answers
 * a purchase as unpaid and refuses to restore one. Tests may hand in another store.
 */
public class PurchaseStore
{
    private static PurchaseStore instance = new PurchaseStore();

    public static PurchaseStore getInstance() {
        return instance;
    }

    public static void setInstance(PurchaseStore store) {
        instance = store;
    }

    /** Whether the program has been bought. */
    public boolean isPurchased() {
        return false;
    }

    /** Asks the store to sell the program; true when it was paid. */
    public boolean purchase() {
        return false;
    }

    /** Asks the store for an earlier purchase; true when one was found. */
    public boolean restorePurchase() {
        return false;
    }
}
