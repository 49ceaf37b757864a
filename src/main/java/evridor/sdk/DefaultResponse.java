/*
 * Collection type that is also displayable, with no members of its own.
 */
package evridor.sdk;

public class DefaultResponse extends BaseCollection implements DisplayableItem {

}
