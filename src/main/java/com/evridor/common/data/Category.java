package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.Category2;

/**
 * A category is a specific type of business encoded with a standardized set of
 * characters. It has a name as well as a unique identifying code associated
 * with it.
 */
public class Category implements LTKObject {

    private Category2 delegate;

    /**
     * @param category
     *            The category to be wrapped.
     */
    public Category(Object category) {
        // The argument must be a Category2 or null. Anything else throws ClassCastException here.
        // Null leaves no delegate, and every later call throws NullPointerException.
        delegate = (Category2) category;
    }

    /**
     * Constructor that initializes an instance with specific code and name.
     * 
     * @param code
     *            The category code.
     * @param name
     *            The category name.
     */
    public Category(String code, String name) {
        delegate = new Category2(code, name);
    }

    /**
     * Sets the code of the category.
     * 
     * @param code
     */
    void setCode(String code) {
        // This is package-private, so only this package can change a category's code after
        // construction. setName follows the same rule.
        delegate.setCode(code);
    }

    /**
     * Gets the current category code
     * 
     * @return the current category code
     * 
     */
    public String getCode() {
        return delegate.getCode();
    }

    /**
     * @see LTKObject#getInternalObject()
     */
    @Override
    public Object getInternalObject() {
        return delegate;
    }

    /**
     * Get the name of this category.
     * 
     * @return the name of this category.
     */
    public String getName() {
        return delegate.getName();
    }

    /**
     * Sets the current category name
     * 
     * @param name
     */
    void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public String toString() {
        // The text comes entirely from the wrapped Category2.
        return delegate.toString();
    }
}
