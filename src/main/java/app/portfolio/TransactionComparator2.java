/*
 * Raw Comparator that orders transactions by casting both arguments to TransactionModel and
 * delegating to first.compareTo(second); any other argument type throws ClassCastException.
 */
package app.portfolio;

import java.util.Comparator;

public class TransactionComparator2 implements Comparator
{
   public TransactionComparator2()
   {
   }

	public int compareRows( TransactionModel first, TransactionModel second )
	{
		return first.compareTo(second);
	}

	@Override
	public int compare( Object first, Object second )
	{
		return compareRows( (TransactionModel) first, (TransactionModel) second );
	}
}
