/*
 * Kinds of table rows, each carrying a fixed integer code that getValue returns boxed.
 */
package app.portfolio;

public enum RowType
{
   STANDARD( 0 ),
   SUBITEM( 1 ),
   EMPTY( -3 ),
   CASH( -2 ),
   TOTAL( -1 );

   private int value;
   RowType( int value )
   {
     this.value = value;
   }

   public Integer getValue()
   {
     return value;
   }
}
