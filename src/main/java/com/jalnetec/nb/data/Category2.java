package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import evridor.sdk.StreamCodec;

/** A <code>Category2</code> is defined as a business listing type. */
public class Category2 {

    /**
     * Written first by serialize, and deserialize rejects any other value. Changing the field
     * layout therefore needs a new version number.
     */
    private static final int VERSION = 1;

    /** The category code. */
    private String code;

    /** The category name. */
    private String name;

    /** Constructs an uninitialized object */
    private Category2() {
    }

    /** Constructs a new <code>Category2</code> object with given category code and category name.
     * 
     * @param code The code for the category type.
     * @param name The name of the category type.
     * @exception IllegalArgumentException if null <code>code</code> value is passed. null <code>name</code> value is
     *                passed. */
    public Category2(String code, String name) {

        // The constructor and both setters keep code and name non-null. equals and hashCode call
        // methods on both fields.
        if (code == null)
            throw new IllegalArgumentException("code is null");

        if (name == null)
            throw new IllegalArgumentException("name is null");

        this.code = code;
        this.name = name;
    }

    /** Deserializes Category class.
     * 
     * @exception IOException if an I/O error occurs while deserializing.
     * @see #serialize serialize(DataOutputStream) */
    public static Category2 deserialize(DataInputStream in) throws IOException {

        // Values are taken as read, without the null checks the public constructor applies.
        Category2 cat = new Category2();

        int version = in.readInt();
        if (version != VERSION) {
            throw new IOException("Unsupported data format version.  Category only supports version " + VERSION + ".");
        }

        cat.code = StreamCodec.readNullableString(in);
        cat.name = StreamCodec.readNullableString(in);

        return cat;
    }

    /** Sets the code for the category.
     * 
     * @param value the new code value to set.
     * @exception IllegalArgumentException if null <code>code</code> value is passed. */
    public void setCode(String value) {

        if (value == null)
            throw new IllegalArgumentException("code is null");

        code = value;
    }

    /** Compares the specified object with this <code>Category2</code> for equality. Returns true if and only if the
     * specified object is a <code>Category2</code> and both <code>Category2</code>'s values are equal to this one.
     * 
     * @param o the Object to be compared for equality with this object.
     * @return true if and only if the specified object is a <code>Category2</code> and both <code>Category2</code>'s
     *         values are equal to this one. */
    @Override
    public boolean equals(Object o) {
        if ((o == null) || (!o.getClass().equals(this.getClass()))) {
            return false;
        }

        Category2 t = (Category2) o;

        // Equal only when both code and name match exactly, with case counted.
        if (t.code.equals(code) && t.name.equals(name)) {
            return true;
        }

        return false;
    }

    /** Gets the code of the category.
     * 
     * @return The category code. */
    public String getCode() {
        return code;
    }

    /** Gets the name of the category.
     * 
     * @return The category name. */
    public String getName() {
        return name;
    }

    /** Returns the hashed value of this <code>Category2</code> object.
     * 
     * @return The hashed value of this <code>Category2</code>. This method is supported for the benefit of hashtables
     *         such as those provided by java.util.Hashtable. */
    @Override
    public int hashCode() {

        // Combines code and name as equals does, so equal categories hash alike. The hash is 37 *
        // (296 + code.hashCode()) + name.hashCode().
        int h = 37 * (296 + code.hashCode()) + name.hashCode();

        return h;
    }

    /** Serializes Category class.
     * 
     * @exception IOException if an I/O error occurs while writing stream header.
     * @see #deserialize deserialize(DataInputStream) */
    public void serialize(DataOutputStream out) throws IOException {
        out.writeInt(VERSION);

        // The order, code then name, must match the reads in deserialize.
        StreamCodec.writeNullableString(out, code);
        StreamCodec.writeNullableString(out, name);
    }

    /** Sets the category name.
     * 
     * @param value the new name value to set.
     * @exception IllegalArgumentException if null <code>name</code> value is passed. */
    public void setName(String value) {
        if (value == null)
            throw new IllegalArgumentException("name is null");

        name = value;
    }

    /** Makes and returns a copy of this <code>Category2</code>.
     * 
     * @return the <code>Category2</code> copy. */
    public synchronized Category2 copy() {
        Category2 c = new Category2(code, name);
        return c;
    }
}
