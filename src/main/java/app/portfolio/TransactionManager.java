/*
 * Keeps a portfolio's transactions in one master list plus a per-symbol index, and builds
 * portfolio snapshots by replaying them. Bulk loads clear both structures, add the entries and
 * sort the master list with TransactionComparator2, while single additions append without sorting,
 * so first/last-date queries and cutoff rebuilds assume a sort has run. Queries read the
 * per-symbol index, filter by date and type, and return new sorted lists. Builders create a fresh
 * portfolio from the schema and apply sorted copies up to a cutoff, optionally feeding the lot
 * manager. Static helpers create placeholder and cash-correction transactions.
 */
package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Dates;
import com.sme.base.Money;
import com.sme.base.Symbols;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionManager
{
   private static final Logger log = LoggerFactory.getLogger( TransactionManager.class );

   /**
    * Managed portfolio; null when the manager is built from a context alone, in which case
    * loadTransactions only logs a warning, buildPortfolioAsOf falls back to defaults, and
    * buildPortfolioOn and buildCurrentPortfolio, which read its title, need it set.
    */
   protected PortfolioModel portfolio;
   protected DatabaseStore context;
   /**
    * Master list; every add, remove and clear also updates transactionsBySymbol so the two stay in
    * step. Its order is whatever the last sort left, plus any appends made since.
    */
   List<TransactionModel> transactions = new ArrayList<>();
   /**
    * Index of the same objects keyed by each transaction's symbol when it was added; the lookups
    * here treat a null result as no transactions for that symbol.
    */
   KeyedLists<String, TransactionModel> transactionsBySymbol = new KeyedLists<>();

   public TransactionManager(PortfolioModel portfolio )
   {
      this.portfolio = portfolio;
      // The context is taken from the portfolio, so both constructors leave a context set.
      this.context = portfolio.getContext();
   }

   public TransactionManager(DatabaseStore context )
   {
      this.portfolio = null;
      this.context = context;
   }

   public DatabaseStore getContext()
   {
      return context;
   }

   public PortfolioModel getPortfolio()
   {
      return portfolio;
   }

   public void loadTransactions()
   {
      // Clearing first makes this a full reload; with no portfolio both structures end up empty.
      clear();

      if( portfolio != null )
      {
         addTransactions( getContext().getPortfolioTransactionDao().findByFolderId( portfolio.getId() ));
      }
      else
         log.warn( "Trying to load transaction when portfolio as not set." );
   }

   /**
    * Returns the held master list itself, so changes made through it bypass the symbol index.
    */
   public List<TransactionModel> getTransactions()
   {
      return transactions;
   }

   public List<TransactionModel> getTransactionCopies()
   {
      return copyList( getTransactions() );
   }

   /**
    * Builds a new list holding the result of copyTransaction for each entry, in the same order;
    * the returned list is separate from the input list.
    */
   public static List<TransactionModel> copyList(List<TransactionModel> priorData )
   {
      List<TransactionModel> newList = new ArrayList<>();

      for( TransactionModel transaction : priorData )
      {
         newList.add( transaction.copyTransaction() );
      }

      return newList;
   }

   /** Replaces the loaded transactions with the given ones. */
   public void loadTransactions( List<TransactionModel> list )
   {
      clear();
      addTransactions( list );
   }

   public void processTransaction( TransactionModel transaction )
   {
      // Appends without re-sorting; call sortTransactions before relying on order.
      addTransaction( transaction );
   }

   public PortfolioModel rebuildPortfolio( Date asOf, boolean incrementalValuation )
   {
      return buildPortfolioAsOf( asOf, incrementalValuation );
   }

   public void addTransaction(TransactionModel transaction)
   {
      // Both structures are updated together; unlike addTransactions there is no sort here.
      transactions.add( transaction );
      transactionsBySymbol.add( transaction.getSymbol(), transaction );
   }

   public void addTransactions(List<TransactionModel> transactions )
   {
      this.transactions.addAll( transactions );
      for( TransactionModel transaction : transactions )
         this.transactionsBySymbol.add( transaction.getSymbol(), transaction );

      // Sorting after a bulk add keeps the master list ordered, which getFirstDate, getLastDate
      // and the cutoff in buildPortfolio rely on.
      sortTransactions();
   }

   public void removeTransaction( TransactionModel selected )
   {
      transactions.remove( selected );
      // The index is looked up by the transaction's current symbol, so that symbol must match the
      // one it was indexed under.
      transactionsBySymbol.remove( selected.getSymbol(), selected );
   }

   public void clear()
   {
      transactions.clear();
      transactionsBySymbol.clear();
   }

   public void sortTransactions()
   {
      // Collections.sort is stable, so entries the comparator treats as equal keep their relative
      // order.
      Collections.sort( transactions, new TransactionComparator2() );
   }

   public void renumberTransactions()
   {
      // Numbers from 1 in the master list's current order, so sort first to number in comparator
      // order; three entries get 1, 2 and 3, and each is marked modified.
      int sequenceNumber = 1;

      for( TransactionModel transaction : this.transactions )
      {
         transaction.setSequenceNumber( sequenceNumber );
         transaction.markModified();
         sequenceNumber++;
      }
   }

   public DateTime2 getFirstDate()
   {
      DateTime2 firstDate;

      // The first entry's date is the earliest only after a sort; an empty list yields a DateTime2
      // from its no-argument constructor instead.
      if( transactions.size() > 0 )
         firstDate = new DateTime2( transactions.get(0).getTransactionDate().getTime() );
      else
         firstDate = new DateTime2( );

      return firstDate;
   }

   public DateTime2 getLastDate()
   {
      DateTime2 lastDate;

      if( transactions.size() > 0 )
         lastDate = new DateTime2( transactions.get(transactions.size()-1).getTransactionDate().getTime() );
      else
         lastDate = new DateTime2( );

      return lastDate;
   }

   public List<TransactionModel> getTransactionsForSymbol(String symbol )
   {
      // May return null for a symbol with no entries, as the other lookups here check.
      return transactionsBySymbol.get( symbol );
   }

   /**
    * Keeps the symbol's transactions dated strictly later than date by millisecond time and of a
    * listed type; a null types array keeps all, but calling with no types passes an empty array
    * and keeps none. An unknown symbol gives an empty list.
    */
   public List<TransactionModel> getTransactionsAfter(String symbol, Date date, TransactionType2... types )
   {
      List<TransactionModel> list = new ArrayList<>();
      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( symbol );
      if( symbolTransactions != null )
      {
         for( TransactionModel transaction : symbolTransactions )
         {
            if( transaction.getTransactionDate().getTime() > date.getTime() )
            {
               if( types != null )
               {
                  for( TransactionType2 type : types )
                  {
                     if( transaction.getTransactionType() == type )
                     {
                        list.add( transaction );
                        break;
                     }
                  }
               }
               else
                  list.add( transaction );
            }
         }
      }

      Collections.sort( list, new TransactionComparator2() );

      return list;
   }

   /**
    * Same filtering as getTransactionsAfter, but both bounds are inclusive as judged by
    * Dates.isOnOrAfter and Dates.isOnOrBefore.
    */
   public List<TransactionModel> getTransactionsBetween(String symbol, Date dateStart, Date dateEnd, TransactionType2... types )
   {
      List<TransactionModel> list = new ArrayList<>();
      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( symbol );
      if( symbolTransactions != null )
      {
         for( TransactionModel transaction : symbolTransactions )
         {
            if( Dates.isOnOrAfter( transaction.getTransactionDate(), dateStart ) &&
                Dates.isOnOrBefore( transaction.getTransactionDate(), dateEnd ) )
            {
               if( types != null )
               {
                  for( TransactionType2 type : types )
                  {
                     if( transaction.getTransactionType() == type )
                     {
                        list.add( transaction );
                        break;
                     }
                  }
               }
               else
                  list.add( transaction );
            }
         }
      }

      Collections.sort( list, new TransactionComparator2() );

      return list;
   }

   /**
    * Scans the whole master list rather than one symbol, keeping entries whose millisecond time
    * lies within both bounds inclusive; an entry exactly at dateEnd is kept.
    */
   public List<TransactionModel> getTransactionsInRange(Date dateStart, Date dateEnd, TransactionType2... types )
   {
      List<TransactionModel> list = new ArrayList<>();

      for( TransactionModel transaction : transactions )
      {
         long time = transaction.getTransactionDate().getTime();
         if( time >= dateStart.getTime() &&
             time <= dateEnd.getTime() )
         {
            if( matchesType( transaction, types ) )
            {
               list.add( transaction );
            }
         }
      }

      Collections.sort( list, new TransactionComparator2() );

      return list;
   }

   /**
    * Net shares held strictly before cutoff: acquiring types add shares, selling and outgoing
    * types subtract, and all other types are ignored. Example: BUY 100, SELL 30 and
    * DIVIDEND_REINVEST 5 give 75; a BUY at the exact cutoff instant is excluded. An unknown symbol
    * gives zero.
    */
   public Money getSharesBefore( String symbol, Date cutoff )
   {
      Money total = Money.ZERO;

      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( symbol );
      if( symbolTransactions == null )
         return total;

      for( TransactionModel transaction : symbolTransactions )
      {
         if( transaction.getTransactionDate().before( cutoff ) )
         {
            switch( transaction.getTransactionType() )
            {
               case BUY:
               case COVER_SHORT:
               case SHARES_IN:
               case CAPGAIN_REINVEST:
               case DIVIDEND_REINVEST:
               case RETURN_OF_CAPITAL_REINV:
               case INTEREST_IN_REINVEST:
                  total = total.add( transaction.getShares() );
                  break;

               case SELL:
               case SELL_SHORT:
               case SHARES_OUT:
                  total = total.subtract( transaction.getShares() );
                  break;
            }
         }
      }
      return total;
   }

   /**
    * Adds the net amount of each transaction whose type is listed; a type listed twice counts each
    * match twice, and no types gives zero.
    */
   public static Money sumAmounts( List<TransactionModel> transactions, TransactionType2... types )
   {
      Money result = Money.ZERO;

      for( TransactionModel transaction : transactions )
      {
         for( TransactionType2 type : types )
         {
            if( transaction.getTransactionType() == type )
            {
               result = result.add( transaction.getNetAmount() );
            }
         }
      }

      return result;
   }


   /**
    * Finds the transaction that best matches the specified holding.
    * @param holding
    * @return
    */
   public TransactionModel findTransaction(Holding holding )
   {
      // Delegates with ID matching enabled.
      return findMatchingTransaction( holding, true );
   }

   /**
    * Tries passes from strongest to weakest and returns the first hit: ID, exact share count on
    * the same date, purchase value above shares on the same date, split-adjusted count, then date
    * alone. ACQUISITION_TYPES filters every pass except the split pass and the transaction-ID test
    * in the ID pass. Returns null when nothing matches.
    */
   public TransactionModel findMatchingTransaction(Holding holding, boolean matchById )
   {
      TransactionType2[] types = TransactionType2.ACQUISITION_TYPES;

      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( holding.getSymbol() );
      // The normalized symbol is tried only when the raw symbol has no index entry.
      if( symbolTransactions != null ||
          (symbolTransactions = transactionsBySymbol.get( Symbols.normalize(holding.getSymbol()) )) != null )
      {
         // First try using ID (if we have one)
         if( matchById && holding.getId() != -1 )
         {
            for( TransactionModel transaction : symbolTransactions )
            {
               // An item-ID match also needs an acquisition type; a match on the holding's
               // transaction ID is taken whatever its type.
               if( transaction.getPortfolioItemId() == holding.getId() && matchesType( transaction, types ) )
                  return transaction;
               else
               if( transaction.getId() == holding.getTransactionId() )
                  return transaction;
            }
         }

         // Check for exact amount/date quantity match:
         for( TransactionModel transaction : symbolTransactions )
         {
            // The purchase value must equal the transaction's shares exactly: value 100 matches a
            // 100-share acquisition on the same date.
            if( holding.getPurchaseValue().isEqualTo( transaction.getShares() ) &&
                Dates.isSameDate( transaction.getTransactionDate(), holding.getAcquisitionDate() ) &&
                matchesType( transaction, types ) )
            {
               return transaction;
            }
         }

         // Check for a partial quantity match:
         for( TransactionModel transaction : symbolTransactions )
         {
            // Accepts fewer shares than the purchase value, such as value 150 against 100 shares
            // on the same date; the first such entry in index order wins.
            if( holding.getPurchaseValue().isGreaterThan( transaction.getShares() ) &&
                Dates.isSameDate( transaction.getTransactionDate(), holding.getAcquisitionDate() ) &&
                matchesType( transaction, types ) )
            {
               return transaction;
            }
         }

         // Check for same holding subsequently split or other corporate action:
         for( TransactionModel transaction : symbolTransactions )
         {
            // This pass does not check the type. Example: holding purchase value 50, with one later
            // SPLIT whose shares value is 2, gives 100 and matches a transaction of 100 shares.
            if( Dates.isSameDate( transaction.getTransactionDate(), holding.getAcquisitionDate() ) )
            {
               // Only later SPLIT and CORP_ACTION entries count, and their share values compound:
               // splits of 2 and then 3 turn 50 into 300.
               List<TransactionModel> subsequentSplits = getTransactionsAfter( transaction.getSymbol(), transaction.getTransactionDate(), TransactionType2.SPLIT, TransactionType2.CORP_ACTION );
               Money total = holding.getPurchaseValue();
               for( TransactionModel splitTransaction : subsequentSplits )
               {
                  total = total.multiply( splitTransaction.getShares() );
               }

               if( total.isEqualTo( transaction.getShares() ) )
               {
                  return transaction;
               }
            }
         }

         // Check for exact date match
         sortList( transactions );
         for( TransactionModel transaction : symbolTransactions )
         {
            // Last resort: any acquisition-type entry on the acquisition date, whatever its share
            // count.
            if( Dates.isSameDate( transaction.getTransactionDate(), holding.getAcquisitionDate() ) &&
                matchesType( transaction, types ) )
            {
               return transaction;
            }
         }
      }

      return null;
   }

   public static List<TransactionModel> filterByType( List<TransactionModel> transactions, TransactionType2... types )
   {
      // A null input gives null here, while an empty input gives an empty list.
      if( transactions == null )
         return null;

      List<TransactionModel> list = new ArrayList<>();

      for( TransactionModel transaction : transactions )
      {
         if( matchesType( transaction, types ) )
         {
            list.add( transaction );
         }
      }

      return list;
   }

   /**
    * Unlike filterByType, a symbol with no entries yields an empty list, never null.
    */
   public List<TransactionModel> getTransactionsOfType(String symbol, TransactionType2... types )
   {
      List<TransactionModel> list = new ArrayList<>();
      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( symbol );

      if( symbolTransactions != null )
      {
         for( TransactionModel transaction : symbolTransactions )
         {
            if( matchesType( transaction, types ) )
               list.add(transaction);
         }
      }

      return list;
   }

   private static boolean matchesType( TransactionModel transaction, TransactionType2... types )
   {
      // Null means no type filter; an empty array matches nothing.
      if( types == null )
         return true;

      for( TransactionType2 type : types )
      {
         if( transaction.getTransactionType() == type )
            return true;
      }

      return false;
   }

   /**
    * Relates other entries of the same symbol, skipping any with this one's ID: the same portfolio
    * item ID relates at any date, else a shared portfolio transaction ID other than -1, else any
    * entry dated strictly earlier. Each branch also applies the type filter, and the HashSet drops
    * duplicates and order.
    */
   public Set< TransactionModel > getRelatedTransactions(TransactionModel transaction, TransactionType2... types )
   {
      Set<TransactionModel> result = new HashSet<>();

      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( transaction.getSymbol() );
      if( symbolTransactions != null )
      {
         for( TransactionModel other : symbolTransactions )
         {
            // Can't be its own related transaction:
            if( transaction.getId() == other.getId() )
               continue;

            if( transaction.getPortfolioItemId() == other.getPortfolioItemId() )
            {
               if( matchesType( other, types) )
               {
                  result.add( other );
               }
            }
            else if( transaction.getPortfolioTransactionId() != -1L &&
                     transaction.getPortfolioTransactionId() == other.getPortfolioTransactionId() )
            {
               if( matchesType( other, types) )
               {
                  result.add( other );
               }
            }
            else
            {
               // Otherwise relate any earlier transaction:
               if( transaction.getTransactionDate().after( other.getTransactionDate() ) )
               {
                  if( matchesType( other, types) )
                  {
                     result.add( other );
                  }
               }
            }
         }
      }

      return result;
   }

   public void updateSymbolName( String symbol, String symbolName)
   {
      // Each entry for the symbol is renamed and saved one at a time; an unknown symbol does
      // nothing.
      List<TransactionModel> symbolTransactions = transactionsBySymbol.get( symbol );
      if( symbolTransactions != null )
      {
         for( TransactionModel transaction : symbolTransactions )
         {
            transaction.setSymbolName( symbolName );
            transaction.save();
         }
      }
   }

   /**
    * NOTE: Strictly symbol change, no other item changes are performed
    *
    * @param oldSymbol
    * @param newSymbol
    */
   public void changeSymbol( String oldSymbol, String newSymbol)
   {
      // Taking the key out first and re-adding each entry under newSymbol moves the index; the
      // master list keeps the same objects, which now carry the new symbol.
      List<TransactionModel> symbolTransactions = transactionsBySymbol.removeKey( oldSymbol );
      if( symbolTransactions != null )
      {
         for( TransactionModel transaction : symbolTransactions )
         {
            transaction.setSymbol( newSymbol );
            transaction.save();

            transactionsBySymbol.add( newSymbol, transaction );
         }
      }
   }

   public PortfolioModel buildPortfolio( List<TransactionModel> transactionsList, TransactionListener listener,
                                         Date asOfDate,
                                         boolean incrementalValuation, String portfolioName, Currency portfolioCurrency,
                                         boolean recordLots, boolean force )
   {
      // Always builds into a new portfolio from the schema; the managed portfolio is only read for
      // its benchmark symbol and cash setting.
      PortfolioModel targetPortfolio = getContext().getSchema().createPortfolio();

      targetPortfolio.setTitle( portfolioName );
      targetPortfolio.setCurrency( portfolioCurrency );

      targetPortfolio.setForce( force );

      targetPortfolio.setIncrementalValuation( incrementalValuation );

      if( getPortfolio() != null )
      {
         targetPortfolio.setBenchmarkSymbol( getPortfolio().getBenchmarkSymbol() );
         targetPortfolio.setIncludeCash( getPortfolio().isIncludeCash() );
      }

      // With force set, the new portfolio is flushed before replay and holdings do not take
      // parents from transactions.
      if( force )
         targetPortfolio.flush();

      // Incremental valuation gives the lot manager the whole list, including entries after the
      // cutoff.
      if( incrementalValuation )
         targetPortfolio.getLotManager().loadTransactions( transactionsList );

      Calendar asOf;
      // A null date means the current time.
      if( asOfDate != null )
         asOf = DateUtil.toCalendar( asOfDate );
      else
         asOf = Calendar.getInstance();

      // Needs the list sorted by date: the loop stops at the first entry after asOf, so an
      // out-of-order later entry would hide the earlier ones behind it.
      for( TransactionModel transaction : transactionsList )
      {
         if( DateUtil.isOnOrBefore( transaction.getTransactionDate(), asOf ) )
         {
            // The listener is called around each applied entry, before applyTransaction and again
            // after lots are recorded.
            if( listener != null )
               listener.accept( targetPortfolio, transaction );

            Holding targetHolding = targetPortfolio.applyTransaction( transaction );

            if( targetHolding != null )
            {
               if( !force )
                  targetHolding.setParent( transaction.getParent() );
            }

            // Lots are recorded per applied entry only when recordLots is set.
            if( recordLots )
               targetPortfolio.getLotManager().processTransaction( transaction );

            if( listener != null )
               listener.onTransaction( targetPortfolio, transaction );
         }
         else
         {
            // Stop at the first transaction after the cutoff date
            break;
         }
      }

      return targetPortfolio;
   }

   public PortfolioModel buildPortfolioFromAll( Date asOfDate,
                                                boolean incrementalValuation, String portfolioName, Currency portfolioCurrency,
                                                boolean recordLots, boolean force )
   {
      // Replays copies, sorted here so the cutoff break in buildPortfolio holds even after
      // unsorted appends.
      List<TransactionModel> transactionsCopy = getTransactionCopies();
      Collections.sort( transactionsCopy, new TransactionComparator2() );

      return buildPortfolio( transactionsCopy, null, asOfDate, incrementalValuation, portfolioName, portfolioCurrency,
                             recordLots, force );
   }

   public PortfolioModel buildPortfolioAsOf(Date asOf, boolean incrementalValuation )
   {
      // Without a managed portfolio the snapshot is named TempPortfolio in USD; lot recording and
      // force are off in both cases.
      if( portfolio == null )
         return buildPortfolioFromAll( asOf, incrementalValuation, "TempPortfolio", Currency.USD, false, false );
      else
         return buildPortfolioFromAll( asOf, incrementalValuation, portfolio.getTitle(), portfolio.getCurrency(), false, false );
   }

   /**
    * Reads the managed portfolio's title and currency, so a portfolio must be set; valuation is
    * incremental.
    */
   public PortfolioModel buildPortfolioOn(Date asOf )
   {
      return buildPortfolioFromAll( asOf, true, portfolio.getTitle(), portfolio.getCurrency(), false, false );
   }

   public PortfolioModel buildCurrentPortfolio()
   {
      // A null date makes buildPortfolio use the current time, so every entry up to now is
      // applied.
      return buildPortfolioFromAll( null, true, portfolio.getTitle(), portfolio.getCurrency(), false, false );
   }

   public void addMissingTransactions()
   {
      if( portfolio != null )
      {
         for( Holding holding : portfolio.getHoldings() )
         {
            // Only holdings with a positive purchase value get a transaction, added without
            // re-sorting. Does nothing when no portfolio is set.
            if( holding.getPurchaseValue().isPositive() )
            {
               addTransaction( createTransaction( portfolio, getContext(), holding ) );
            }
         }
      }
   }

   /**
    * Pass in active portfolio (if we have one):
    */
   public static TransactionModel createTransaction(
      PortfolioModel portfolio, DatabaseStore context
      , Holding holding )
   {
      // The type is the holding side's opening type. Amount and total are derived last, after
      // shares, price, rate, costs and fees are in place.
      TransactionModel transaction = context.getSchema().createTransaction();

      transaction.setSymbol( holding.getSymbol() );
      transaction.setSymbolName( holding.getSymbolName() );
      transaction.setTransactionDate( holding.getAcquisitionDate() );
      transaction.setTransactionType( holding.getSide().getBuyType() );
      transaction.setPortfolioId( holding.getPortfolioId() );

      transaction.setShares( holding.getHoldingShares() );
      transaction.setSharePrice( holding.getCostPerUnit() );
         // A quote's rate takes precedence over the holding's stored rate.
         if( holding.getQuote() != null )
            transaction.setRate( holding.getQuote().getRate() );
         else
            transaction.setRate( holding.getRate() );

      transaction.setPortfolioItemId( holding.getId() );

      // A given portfolio's ID replaces the holding's portfolio ID set above.
      if( portfolio != null )
         transaction.setPortfolioId( portfolio.getId() );

      transaction.setCurrency( holding.getCurrency() );

      transaction.setCosts( holding.getTradeCosts() );
      transaction.setFees( holding.getTradeFees() );

      transaction.setComment( describePlaceholder( holding ) );
      // Placeholders are marked as not affecting cash.
      transaction.setCashAffected( false );

      transaction.setAmount( transaction.getMarketValue() );
      transaction.setTotal( transaction.getNetCashChange() );

      return transaction;
   }

   /**
    * Builds a symbol-less cash entry: a positive value gives OTHER_IN, zero or negative gives
    * OTHER_OUT, and amount and total both keep the signed value, so -50 yields OTHER_OUT with
    * amount and total -50. Without a portfolio, portfolio ID and currency are not set here.
    */
   public static TransactionModel createCashCorrection( DatabaseStore context, Money value, Date date, PortfolioModel portfolio )
   {
      TransactionModel transaction = context.getSchema().createTransaction();

      transaction.setSymbol( "" );
      transaction.setTransactionDate( date );

      if( value.isPositive() )
         transaction.setTransactionType( TransactionType2.OTHER_IN );
      else
         transaction.setTransactionType( TransactionType2.OTHER_OUT );

      if( portfolio != null )
      {
         transaction.setPortfolioId( portfolio.getId() );
         transaction.setCurrency( portfolio.getCurrency() );
      }

      transaction.setComment( "Placeholder: cash correction" );
      transaction.setCashAffected( true );

      transaction.setAmount( value );
      transaction.setTotal( value );

      return transaction;
   }

   /**
    * Turns a security transaction into a cash entry in place and returns the same object: BUY,
    * SELL_SHORT and SHARES_IN become CASH_IN; SELL, COVER_SHORT and SHARES_OUT become CASH_OUT;
    * dividend, capital gain and return-of-capital types become OTHER_IN; INTEREST_IN_REINVEST
    * becomes INTEREST_IN; others keep their type. The symbol is always cleared.
    */
   public static TransactionModel setCashFlowType( TransactionModel transaction )
   {
      switch( transaction.getTransactionType() )
      {
         case BUY:
         case SELL_SHORT:
         case SHARES_IN:
            transaction.setTransactionType( TransactionType2.CASH_IN );
            break;

         case SELL:
         case COVER_SHORT:
         case SHARES_OUT:
            transaction.setTransactionType( TransactionType2.CASH_OUT );
            break;

         case DIVIDEND:
         case DIVIDEND_REINVEST:
         case CAPGAIN:
         case CAPGAIN_REINVEST:
         case RETURN_OF_CAPITAL:
         case RETURN_OF_CAPITAL_REINV:
            transaction.setTransactionType( TransactionType2.OTHER_IN );
            break;

         case INTEREST_IN_REINVEST:
            transaction.setTransactionType( TransactionType2.INTEREST_IN );
            break;
      }

      transaction.setSymbol( "" );

      return transaction;
   }

   /**
    * With a non-empty symbol S and name N gives "Placeholder: S", a newline and "Name: N"; without
    * a symbol it uses a non-empty name alone; with neither it uses the description. In the first
    * two cases the description follows on its own line only when non-null and different from the
    * name.
    */
   private static String describePlaceholder( Holding holding )
   {
      StringBuilder result = new StringBuilder();
      result.append( "Placeholder: " );

      if( holding.getSymbol() != null && !holding.getSymbol().isEmpty() )
      {
         result.append( holding.getSymbol() ).append( "\n" );
         result.append( "Name: " ).append( holding.getSymbolName() );
         if( holding.getDescription() != null && !holding.getDescription().equals( holding.getSymbolName() ) )
            result.append( "\n" ).append( holding.getDescription() );
      }
      else if( holding.getSymbolName() != null && !holding.getSymbolName().isEmpty() )
      {
         result.append( holding.getSymbolName() );
         if( holding.getDescription() != null && !holding.getDescription().equals( holding.getSymbolName() ) )
            result.append( "\n" ).append( holding.getDescription() );
      }
      else
      {
         if( holding.getDescription() != null )
            result.append( holding.getDescription() );
      }

      return result.toString();
   }

   /**
    * Sorts in place with the same comparator as sortTransactions.
    */
   public static void sortList(List<TransactionModel> transactions )
   {
      Collections.sort( transactions, new TransactionComparator2() );
   }

   public static void sortArray(TransactionModel[] transactions )
   {
      Arrays.sort( transactions, new TransactionComparator2() );
   }

   @Override
   public String toString()
   {
      StringBuilder result = new StringBuilder();

      // A header with the count, then each entry's toString on its own line.
      result.append( "Transactions (" ).append( transactions.size() ).append( ")" ).append( "\n" );

      for( TransactionModel transaction : transactions )
      {
         result.append( transaction.toString() ).append( "\n" );
      }
      return  result.toString();
   }

   // the entries as the transactions view reads and moves them
   public void add( TransactionModel transaction ) { addTransaction( transaction ); }
   public void remove( TransactionModel transaction ) { removeTransaction( transaction ); }
   /**
    * Start and end dates are the first and last entries' dates, so they are the earliest and
    * latest only after a sort.
    */
   public DateTime2 getStartDate() { return getFirstDate(); }
   public DateTime2 getEndDate() { return getLastDate(); }
}
