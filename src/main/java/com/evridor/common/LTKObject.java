package com.evridor.common;

/**
 * This interface allows you to retrieve the internal object that does the actual work of a class.
 * Normally, you would implement a reference to the internal object as a data member of the public class.
 */
public interface LTKObject {
  /**
   * Gets the internal object, which is the actual object used internally. This method is for internal use only.
   */
  Object getInternalObject();
}
