/*
 * Holds one user interest as a serializable model: a display name, one of five fixed type strings,
 * a code, a single icon, an icon array, selection and removable flags and an attached Suggestion.
 * Identity depends only on name and type, so two interests with the same name and type but a
 * different code or icons are equal and hash alike.
 */
package com.evridor.search.ui.model;

import java.io.Serializable;

public class Interest implements Serializable {

	private static final long serialVersionUID = -2999345836104097237L;

	/**
	 * setType accepts only these five exact strings, compared case-sensitively; any other value,
	 * including null, is rejected with IllegalArgumentException.
	 */
	public static final String TYPE_CATEGORY = "categorie";
	public static final String TYPE_BRAND = "brand";
	public static final String TYPE_BOOKMARK = "bookmark";
	public static final String TYPE_CUSTOM = "custom";
	public static final String TYPE_MOVIE = "movie";

	private String name;
	private String icon;
	private String[] icons;
	private String type;
	private String code;
	/**
	 * New interests start unselected and removable until the setters change them.
	 */
	private boolean isSelected = false;
	private boolean isRemovable = true;

	private Suggestion suggestion;

	public Interest() {}
	
	/**
	 * Because setType validates, an unsupported type makes this constructor throw; the icons array
	 * is kept as given, and the single icon field stays null.
	 */
	public Interest(String type, String name, String code, String[] icons) {
		setCode(code);
		setType(type);
		setName(name);
		setIcons(icons);
	}

	/**
	 * Compares name and type only; for each field, null matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Interest comp = (Interest) obj;
		if (name == null) {
			if (comp.name != null)
				return false;
		} else if (!name.equals(comp.name))
			return false;
		if (type == null) {
			if (comp.type != null)
				return false;
		} else if (!type.equals(comp.type))
			return false;	

		return true;
	}

	public String getCode() {
		return code;
	}

	public String getIcon() {
		return icon;
	}

	public String[] getIcons() {
		return icons;
	}

	public String getName() {
		return name;
	}

	public Suggestion getSuggestion() {
		return suggestion;
	}

	/**
	 * type is one of TYPE_CATEGORY, TYPE_BRAND,
	 * TYPE_BOOKMARK, TYPE_CUSTOM, TYPE_MOVIE
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * Combines only name and type, the same fields equals uses, so equal interests always share a
	 * hash; a null field contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type != null) ? type.hashCode() : 0);
		return result;
	}

	public boolean isRemovable() {
		return isRemovable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcons(String[] icons) {
		this.icons = icons;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemovable(boolean isRemovable) {
		this.isRemovable = isRemovable;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSuggestion(Suggestion suggestion) {
		this.suggestion = suggestion;
	}

	public void setType(String type) {
		if (TYPE_CATEGORY.equals(type) || TYPE_BRAND.equals(type)
				|| TYPE_BOOKMARK.equals(type) || TYPE_CUSTOM.equals(type) 
				|| TYPE_MOVIE.equals(type))
			this.type = type;
		else
			throw new IllegalArgumentException("unsupported type!");
	}

}
