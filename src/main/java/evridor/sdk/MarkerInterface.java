/*
 * A package-private marker type with no members.
 */
package evridor.sdk;

interface MarkerInterface {
}
