/*
 * Decodes one lane-guidance Node into four ints: a lane bit mask, up to two arrow bit masks and a
 * divider code. parse walks the node's children by name, ignoring case, and passes each lane-item,
 * arrow-item or divider-item child to a helper. Each helper folds the names of that child's own
 * children into an int. Fields start at -1 so parse can tell an unset field from a parsed one, and
 * any field still -1 at the end becomes 0.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

import java.util.Enumeration;

public class LaneGuidance2 {
	/**
	 * -1 means not yet parsed; after parse every field is 0 or more.
	 */
	private int arrow1 = -1;
	private int arrow2 = -1;
	private int divider = -1;
	private int lane = -1;
	/**
	 * flagA to flagM equal the divider codes 1 to 13 produced by parseDividerFlags.
	 */
	protected static final int flagA = 1;
	protected static final int flagB = 2;
	protected static final int flagC = 3;
	protected static final int flagD = 4;
	protected static final int flagE = 5;
	protected static final int flagF = 6;
	protected static final int flagG = 7;
	protected static final int flagH = 8;
	protected static final int flagI = 9;
	protected static final int flagJ = 10;
	protected static final int flagK = 11;
	protected static final int flagL = 12;
	protected static final int flagM = 13;
	/**
	 * flagN to flagAa equal the single-bit values 0x1 to 0x2000 set by parseArrowFlags and
	 * parseLaneFlags.
	 */
	protected static final int flagN = 1;
	protected static final int flagO = 2;
	protected static final int flagP = 4;
	protected static final int flagQ = 8;
	protected static final int flagR = 16;
	protected static final int flagS = 32;
	protected static final int flagT = 64;
	protected static final int flagU = 128;
	protected static final int flagV = 256;
	protected static final int flagW = 512;
	protected static final int flagX = 1024;
	protected static final int flagY = 2048;
	protected static final int flagZ = 4096;
	protected static final int flagAa = 8192;
	protected static final int codeA = 0;
	protected static final int codeB = 1;
	protected static final int codeC = 2;
	protected static final int codeD = 4;
	protected static final int codeE = 6;
	protected static final int codeF = 8;
	protected static final int codeG = 10;
	protected static final int codeH = 12;
	protected static final int codeI = 14;
	protected static final int codeJ = 16;
	protected static final int codeK = 18;
	protected static final int codeL = 20;
	protected static final int codeM = 22;
	protected static final int codeN = 24;
	protected static final int codeO = 32;
	protected static final int codeP = 34;
	protected static final int codeQ = 36;
	protected static final int codeR = 38;
	protected static final int codeS = 40;
	protected static final int codeT = 64;
	protected static final int codeU = 128;
	protected static final int codeV = 256;
	protected static final int codeW = 512;
	protected static final int codeX = 1024;
	protected static final int codeY = 2048;
	protected static final int codeZ = 4096;
	protected static final int codeAb = 8192;


	public int getArrow1() {
		return arrow1;
	}


	public int getArrow2() {
		return arrow2;
	}


	public int getDivider() {
		return divider;
	}


	public int getLane() {
		return lane;
	}
	
	/**
	 * Each recognized child name sets one bit and unknown names are ignored, so several arrows
	 * combine. For example, straight-arrow plus right-arrow gives 0x1 | 0x4 = 5. With no
	 * recognized children the result is 0.
	 */
	private int parseArrowFlags( Node node ) {
		int result = 0;
		Enumeration nodeEnum = node.getChildren();
		while ( nodeEnum.hasMoreElements() ) {
			Node n = ( Node ) nodeEnum.nextElement();
			String s = n.getName();
			if ( s.equalsIgnoreCase( "straight-arrow" ) ) {
				result |= 0x1;
			}
			else if ( s.equalsIgnoreCase( "slight-right-arrow" ) ) {
				result |= 0x2;
			}
			else if ( s.equalsIgnoreCase( "right-arrow" ) ) {
				result |= 0x4;
			}
			else if ( s.equalsIgnoreCase( "hard-right-arrow" ) ) {
				result |= 0x8;
			}
			else if ( s.equalsIgnoreCase( "u-turn-left-arrow" ) ) {
				result |= 0x10;
			}
			else if ( s.equalsIgnoreCase( "hard-left-arrow" ) ) {
				result |= 0x20;
			}
			else if ( s.equalsIgnoreCase( "left-arrow" ) ) {
				result |= 0x40;
			}
			else if ( s.equalsIgnoreCase( "slight-left-arrow" ) ) {
				result |= 0x80;
			}
			else if ( s.equalsIgnoreCase( "merge-right-arrow" ) ) {
				result |= 0x100;
			}
			else if ( s.equalsIgnoreCase( "merge-left-arrow" ) ) {
				result |= 0x200;
			}
			else if ( s.equalsIgnoreCase( "merge-lanes-arrow" ) ) {
				result |= 0x400;
			}
			else if ( s.equalsIgnoreCase( "u-turn-right-arrow" ) ) {
				result |= 0x800;
			}
			else if ( s.equalsIgnoreCase( "second-right-arrow" ) ) {
				result |= 0x1000;
			}
			else if ( s.equalsIgnoreCase( "second-left-arrow" ) ) {
				result |= 0x2000;
			}
		}

		return result;
	}

	/**
	 * Names map to codes 1 to 13, not single bits, and the code is ORed into result. With one
	 * recognized child the result is that child's code, for example 6 for short-dash-divider; with
	 * none it is 0.
	 */
	private int parseDividerFlags( Node node ) {
		int result = 0;
		Enumeration nodeEnum = node.getChildren();
		while ( nodeEnum.hasMoreElements() ) {
			Node n = ( Node ) nodeEnum.nextElement();
			String s = n.getName();
			if ( s.equalsIgnoreCase( "long-dash-divider" ) ) {
				result |= 0x1;
			}
			else if ( s.equalsIgnoreCase( "double-solid-divider" ) ) {
				result |= 0x2;
			}
			else if ( s.equalsIgnoreCase( "single-solid-divider" ) ) {
				result |= 0x3;
			}
			else if ( s.equalsIgnoreCase( "solid-dash-divider" ) ) {
				result |= 0x4;
			}
			else if ( s.equalsIgnoreCase( "dash-solid-divider" ) ) {
				result |= 0x5;
			}
			else if ( s.equalsIgnoreCase( "short-dash-divider" ) ) {
				result |= 0x6;
			}
			else if ( s.equalsIgnoreCase( "shaded-area-divider" ) ) {
				result |= 0x7;
			}
			else if ( s.equalsIgnoreCase( "block-dash-divider" ) ) {
				result |= 0x8;
			}
			else if ( s.equalsIgnoreCase( "physical-divider" ) ) {
				result |= 0x9;
			}
			else if ( s.equalsIgnoreCase( "double-dash-divider" ) ) {
				result |= 0xA;
			}
			else if ( s.equalsIgnoreCase( "no-divider" ) ) {
				result |= 0xB;
			}
			else if ( s.equalsIgnoreCase( "crossing-alert-divider" ) ) {
				result |= 0xC;
			}
			else if ( s.equalsIgnoreCase( "center-turn-line-divider" ) ) {
				result |= 0xD;
			}
		}

		return result;
	}

	/**
	 * Same scheme as parseArrowFlags but with lane names. For example, hov-lane plus express-lane
	 * gives 0x2 | 0x8 = 10.
	 */
	private int parseLaneFlags( Node node ) {
		int result = 0;
		Enumeration nodeEnum = node.getChildren();
		while ( nodeEnum.hasMoreElements() ) {
			Node n = ( Node ) nodeEnum.nextElement();
			String s = n.getName();
			if ( s.equalsIgnoreCase( "regular-lane" ) ) {
				result |= 0x1;
			}
			else if ( s.equalsIgnoreCase( "hov-lane" ) ) {
				result |= 0x2;
			}
			else if ( s.equalsIgnoreCase( "reversible-lane" ) ) {
				result |= 0x4;
			}
			else if ( s.equalsIgnoreCase( "express-lane" ) ) {
				result |= 0x8;
			}
			else if ( s.equalsIgnoreCase( "acceleration-lane" ) ) {
				result |= 0x10;
			}
			else if ( s.equalsIgnoreCase( "deceleration-lane" ) ) {
				result |= 0x20;
			}
			else if ( s.equalsIgnoreCase( "auxiliary-lane" ) ) {
				result |= 0x40;
			}
			else if ( s.equalsIgnoreCase( "slow-lane" ) ) {
				result |= 0x80;
			}
			else if ( s.equalsIgnoreCase( "passing-lane" ) ) {
				result |= 0x100;
			}
			else if ( s.equalsIgnoreCase( "drivable-shoulder-lane" ) ) {
				result |= 0x200;
			}
			else if ( s.equalsIgnoreCase( "regulated-access-lane" ) ) {
				result |= 0x400;
			}
			else if ( s.equalsIgnoreCase( "turn-lane" ) ) {
				result |= 0x800;
			}
			else if ( s.equalsIgnoreCase( "center-turn-lane" ) ) {
				result |= 0x1000;
			}
			else if ( s.equalsIgnoreCase( "truck-parking-lane" ) ) {
				result |= 0x2000;
			}
		}

		return result;
	}

	/**
	 * Expects a fresh object: after one call arrow1 is no longer -1, so a second call would send
	 * every arrow-item to arrow2. Within one call, a later lane-item or divider-item overwrites an
	 * earlier one.
	 */
	protected void parse( Node node ) {
		Enumeration nodeEnum = node.getChildren();
		while ( nodeEnum.hasMoreElements() ) {
			Node n = ( Node ) nodeEnum.nextElement();
			String s = n.getName();
			if ( s.equalsIgnoreCase( "lane-item" ) ) {
				lane = parseLaneFlags( n );
			}
			else if ( s.equalsIgnoreCase( "arrow-item" ) ) {
				// The first arrow-item fills arrow1, even one with no recognized children, which
				// sets it to 0. Every later arrow-item overwrites arrow2.
				if ( arrow1 == -1 ) {
					arrow1 = parseArrowFlags( n );
				}
				else {
					arrow2 = parseArrowFlags( n );
				}
			}
			else if ( s.equalsIgnoreCase( "divider-item" ) ) {
				divider = parseDividerFlags( n );
			}
		}

		// A missing item ends as 0, the same value as an item with no recognized children.
		if ( arrow1 == -1 ) {
			arrow1 = 0;
		}

		if ( arrow2 == -1 ) {
			arrow2 = 0;
		}

		if ( divider == -1 ) {
			divider = 0;
		}

		if ( lane == -1 ) {
			lane = 0;
		}
	}
}
