/*
 * Stores a transform's parameters: x, y, width, height, depth and scale in fields, plus ten more
 * values in an array indexed 0 to 9. Both constructors delegate to set, which fills the fields and
 * array slots 2 through 9; slots 0 and 1 stay 0.0 until setValue writes them.
 */
package evridor.sdk;

public class RouteTransform {
      /**
       * values has ten slots, so only PARAM_INDEX_0 through PARAM_INDEX_9 fall in range for
       * getValue and setValue.
       */
      public static final short PARAM_INDEX_0 = 0;
      public static final short PARAM_INDEX_1 = 1;
      public static final short PARAM_INDEX_2 = 2;
      public static final short PARAM_INDEX_3 = 3;
      public static final short PARAM_INDEX_4 = 4;
      public static final short PARAM_INDEX_5 = 5;
      public static final short PARAM_INDEX_6 = 6;
      public static final short PARAM_INDEX_7 = 7;
      public static final short PARAM_INDEX_8 = 8;
      public static final short PARAM_INDEX_9 = 9;
      public static final short PARAM_INDEX_10 = 10;
      private double x;
      private double y;
      private double width;
      private double height;
      private double depth;
      private double scale;
      /**
       * Allocated at construction with ten slots; set never writes slots 0 and 1.
       */
      private double[] values = new double[10];

      /**
       * Passes 0.0 as set's ninth argument, which lands in values[9], while this constructor's
       * ninth argument becomes set's tenth and lands in values[8]. Example: new
       * RouteTransform(1,2,3,4,5,6,7,8,9,10,11,12,13) gives values[8]=9, values[9]=0, width 10,
       * height 11, depth 12 and scale 13.
       */
      public RouteTransform(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7, double paramDouble8, double paramDouble9, double paramDouble10, double paramDouble11, double paramDouble12, double paramDouble13)
      {
        set(paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramDouble5, paramDouble6, paramDouble7, paramDouble8, 0.0D, paramDouble9, paramDouble10, paramDouble11, paramDouble12, paramDouble13);
      }

      public RouteTransform(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7, double paramDouble8, double paramDouble9, double paramDouble10, double paramDouble11, double paramDouble12, double paramDouble13, double paramDouble14)
      {
        set(paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramDouble5, paramDouble6, paramDouble7, paramDouble8, paramDouble9, paramDouble10, paramDouble11, paramDouble12, paramDouble13, paramDouble14);
      }

      public double getX()
      {
        return x;
      }
      /**
       * No range check: an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
       */
      public double getValue(int paramInt)
      {
        return values[paramInt];
      }

      public void setX(double paramDouble)
      {
        x = paramDouble;
      }

      public void set(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7, double paramDouble8, double paramDouble9, double paramDouble10, double paramDouble11, double paramDouble12, double paramDouble13, double paramDouble14)
      {
        // The first two arguments go to the x and y fields, not to values[0] and values[1].
        x = paramDouble1;
        y = paramDouble2;
        values[2] = paramDouble3;
        values[3] = paramDouble4;
        values[4] = paramDouble5;
        values[5] = paramDouble6;
        values[6] = paramDouble7;
        values[7] = paramDouble8;
        // the ninth and tenth arguments go to slots 9 and 8 respectively
        values[8] = paramDouble10;
        values[9] = paramDouble9;
        width = paramDouble11;
        height = paramDouble12;
        depth = paramDouble13;
        scale = paramDouble14;
      }

      /**
       * Same range rule as getValue: only indices 0 to 9 are accepted.
       */
      public void setValue(int paramInt, double paramDouble)
      {
        values[paramInt] = paramDouble;
      }

      public double getY()
      {
        return y;
      }

      public void setY(double paramDouble)
      {
        y = paramDouble;
      }

      public double getWidth()
      {
        return width;
      }

      public double getHeight()
      {
        return height;
      }

      public double getDepth()
      {
        return depth;
      }

      public double getScale()
      {
        return scale;
      }
    }
