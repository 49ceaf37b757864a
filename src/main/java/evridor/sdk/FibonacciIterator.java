package evridor.sdk;

/**
 * Climbs a Fibonacci sequence up to a given size, then steps back down
 *   the sequence one value per call.
 */
class FibonacciIterator
   implements Prioritized
{
   private int current = 1;
   private int previous = 1;

   /**
    * Start at the first Fibonacci number that is not less than the given size.
    * @param size lower bound for the starting value
    */
   public FibonacciIterator(int size)
   {
      super();
      // Size 10 climbs through 1, 2, 3, 5, 8, 13 and stops with current 13 and previous 8. A size
      // of 1 or less leaves current at 1.
      while (current < size)
      {
         current += previous;
         previous = current - previous;
      }
   }

   /**
    * Step one position back down the sequence.
    */
   private void advance()
   {
      previous = current - previous;
      current -= previous;
   }

   /**
    * True once the sequence has come down to 1 or less.
    */
   @Override
   public boolean isActive()
   {
      return current <= 1;
   }

   /**
    * Step back down the sequence and return the new value.
    */
   @Override
   public int getPriority()
   {
      // Starting from size 10, successive calls return 8, 5, 3, 2, 1.
      advance();
      return current;
   }
}
