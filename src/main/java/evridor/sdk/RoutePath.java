/*
 * Holds a named route path with start and end offsets, fixed at construction, and an ordered list
 * of segments appended by addSegment.
 */
package evridor.sdk;

import java.util.Vector;

public class RoutePath {

	private Vector segments = new Vector(1);
	private String	name;
	private long	startOffset;
	private long	endOffset;

	public RoutePath(String name, long startOffset, long endOffset) {

		this.name = name;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	public DataItemHolder getSegment(int pos) {

		// An index outside 0..getSegmentCount()-1 throws ArrayIndexOutOfBoundsException.
		return (DataItemHolder) segments.elementAt(pos);
	}

	public void addSegment(DataItemHolder segment) {

		segments.addElement(segment);
	}

	public int getSegmentCount() {

		return segments.size();
	}
	
	public String getName() {
		
		return name;
	}
	
	public long getStartOffset() {

		return startOffset;
	}

	public long getEndOffset() {

		return endOffset;
	}
}
