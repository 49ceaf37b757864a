/*
 * Plain holder for one group of results: several text fields, an items Vector and an
 * AbstractRequest reference set through setParser.
 */
package evridor.sdk;

import java.util.Vector;

public class ResultGroup {

	private String text;
	private String code;
	private String description;
	private String hint;
	private String notes;
	private String label;
	/**
	 * Starts as an empty Vector, but setItems can replace it with null; getItems returns this same
	 * Vector, so changes made by callers alter the group.
	 */
	private Vector items = new Vector();
	private AbstractRequest parser;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	public void setItems(Vector items) {
		this.items = items;
	}
	public void setParser(AbstractRequest parser) {
		this.parser = parser;		
	}
	public Vector getItems() {
		return items;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setCode(String code) {
		this.code = code;		
	}
	public String getCode() {
		return code;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public AbstractRequest getParser() {
		return parser;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getHint() {
		return hint;
	}
	public String getNotes() {
		return notes;
	}
}
