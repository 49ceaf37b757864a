/*
 * Declares an empty class with no fields or methods of its own.
 */
package evridor.sdk;

public class EmptyMarker {}
