/*
 * Interface for objects that supply four display strings: label, description, title and subtitle.
 */
package evridor.sdk;

public interface LabelSource {
	
	public String getLabel();

	public String getDescription();

	public String getTitle();
	
	public String getSubtitle();

}
