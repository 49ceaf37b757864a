package evridor.sdk;

/**
 * Interface for classes with a priority function.
 */
interface Prioritized {

	/**
	 * Implementations report whether they are active, alongside an integer priority.
	 */
	boolean isActive();

	int getPriority();

}
