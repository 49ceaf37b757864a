/*
 * Small helpers over legacy Vector and Enumeration. They copy or count an enumeration (which uses
 * it up), sort a vector with ShellSorter through a VectorList wrapper, and test for null or empty.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

public class CollectionUtils
{
    /**
     * Uses up the enumeration, so the caller can't walk it again afterwards.
     */
    public static Vector toVector(Enumeration enumeration)
    {
        Vector vector = new Vector();
        while (enumeration.hasMoreElements())
        {
            vector.addElement(enumeration.nextElement());
        }
        return vector;
    }

    /**
     * Uses StringComparator as the default ordering.
     */
    public static void process(Vector values)
    {
        processWith(values, new StringComparator());
    }

    public static void processWith(Vector values, ItemComparator comparator) {
        ShellSorter.sort(new VectorList(values), comparator);
    }

    /**
     * Counts by calling nextElement until the enumeration is exhausted, so it is used up
     * afterwards.
     */
    public static int count(Enumeration enumeration)
    {
        int i = 0;
        while (enumeration.hasMoreElements())
        {
            enumeration.nextElement();
            i++;
        }
        return i;
    }

    public static boolean isNullOrEmpty(Vector v)
    {
        if ((v == null) || (v.isEmpty()))
        {
            return true;
        }
        return false;
    }
}
