/*
 * Tree node for a length-prefixed binary record: each Atom holds a declared size, a type string,
 * optional payload bytes and ordered children. readAtom fills the payload from a stream using the
 * size. writeAtom emits the node's header and payload, then its children depth-first. addSize
 * keeps a node's size and those of all its ancestors in step.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

class Atom {
	public static String ROOT_NAME = "root";
	
	protected int size;

	protected int flags;

	protected String type;

	protected Atom parent;

	protected Vector children;

	protected byte[] data;

	public Atom() {
		parent = null;
		children = new Vector();
		size = -1;
		flags = -1;
		type = null;
		data = null;
	}

	/**
	 * Unlike the no-argument constructor, this one leaves flags at 0 instead of -1.
	 */
	public Atom(int size, String type) {
		parent = null;
		children = new Vector();
		this.size = size;
		this.type = type;
		data = null;
	}

	public Atom(int size, String type, byte[] data) {
		parent = null;
		children = new Vector();
		this.size = size;
		this.type = type;
		this.data = data;
	}

	public void readAtom(DataInputStream input) {
		// size includes 8 header bytes, so size 24 reads 16 payload bytes; a size below 8 throws
		// NegativeArraySizeException here, before the try.
		data = new byte[size - 8];
		
		try {
			input.readFully(data);
		} catch (Exception e) {
			System.out.println("Error: Atom.readAtom()");
			System.out.println(e.toString());
			throw new RuntimeException(e.toString());
		}
		
	}

	public void writeAtom(DataOutputStream output) {
		// A node typed "root" writes no header or payload of its own, only its children.
		if(!type.equals("root"))
		{
			try {
				output.writeInt(size);
				output.write(type.getBytes());
				if (data != null) {
					output.write(data);
				}
			} catch (Exception e) {
				System.out.println("Error: Atom.writeAtom()");
				System.out.println(e.toString());
				throw new RuntimeException(e.toString());
			}
		}
		int numChildren = children.size();
		if (numChildren > 0) {
			for (int i = 0; i < numChildren; i++) {
				Atom child = (Atom) children.elementAt(i);
				child.writeAtom(output);
			}
		}
		
	}

	public void setType(String t) {
		type = t;
		
	}

	public void setParent(Atom p) {
		parent = p;
		
	}

	public void setData(byte[] d) {
		data = d;
		
	}

	public void addChild(Atom child) {
		child.setParent(this);
		children.addElement(child);
		
	}

	public int getSize() {
		return size;
		
	}

	public void setSize(int size2) {
		size=size2;
		
	}
	
	/**
	 * For example, adding 10 to a grandchild raises its own size, its parent's and the root's by
	 * 10 each.
	 */
	public void addSize(int s) {
		size = size + s;
		if (parent != null) {
			parent.addSize(s);
		}
		
	}

	public int getFlags() {
		return flags;
		
	}

	public void setFlags(int flags2) {
		flags=flags2;
		
	}

	public String getType() {
		return type;
		
	}

	public byte[] getData() {
		return data;
		
	}

	public Atom getChild(int id) {
		return (Atom) children.elementAt(id);
		
	}

	public Atom getParent() {
		return parent;
	}

}
