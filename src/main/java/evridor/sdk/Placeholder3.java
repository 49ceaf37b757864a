/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package evridor.sdk;

public class Placeholder3 {
}
