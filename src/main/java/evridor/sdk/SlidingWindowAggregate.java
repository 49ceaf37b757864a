/*
 * Fixed-capacity ring buffer that folds each pushed value into its slot and records a measure
 * between consecutive values. Once the buffer is full, the oldest entry is evicted, and valueAt
 * reads positions relative to head.
 */
package evridor.sdk;

public abstract class SlidingWindowAggregate implements ResultCallback8
{
   Object   window[];
   double   deltas[];
   int      count = 0;
   int      head  = 0;
   int      capacity;

   protected SlidingWindowAggregate(int capacity)
   {
      this.capacity = capacity;
      window = new Object[capacity];
      deltas = new double[capacity];
      initialize();
   }

   protected Object valueAt(int index)
   {
      return window[(head + index) % capacity];
   }

   protected abstract Object combine(Object value1, Object value2);

   protected abstract double measure(Object value1, Object value2);

   protected abstract void initialize();

   /**
    * When full, head advances so the old head slot becomes tail, and combine receives the value
    * being evicted. For example, with capacity 3 holding a, b, c, pushing d stores combine(a,d) in
    * slot 0 and measure(c,d) in deltas[0], and valueAt(0) becomes b.
    */
   protected void push(Object value)
   {
      if (count == capacity)
      {
         ++head;
         head %= capacity;
         --count;
      }
      int tail = (head + count) % capacity;
      window[tail] = combine(window[tail], value);

      if (count != 0)
      {
         int prev = (head + count - 1) % capacity;
         deltas[tail] = measure(window[prev], value);
      }

      ++count;
   }

   protected void reset()
   {
      head = 0;
      count = 0;
   }
}
