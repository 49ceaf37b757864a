/*
 * An Enumeration with no elements, whose nextElement always throws NoSuchElementException.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class EmptyEnumeration implements Enumeration {
  @Override
  public boolean hasMoreElements()  {return false;}
  @Override
  public Object nextElement() {throw new NoSuchElementException();}
}
