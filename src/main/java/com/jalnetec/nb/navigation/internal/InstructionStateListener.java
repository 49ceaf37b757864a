/*
 * Declares a listener that receives verbosity and instruction-level changes, along with five byte
 * state constants.
 */
package com.jalnetec.nb.navigation.internal;

public interface InstructionStateListener {

	static byte STATE_SIX = 0x06;
	static byte STATE_TWO = 0x02;
	static byte STATE_THREE = 0x03;
	static byte STATE_FIVE = 0x05;
	static byte STATE_FOUR = 0x04;

	/**
	 * @param level Verbosity
	 */
	void setVerbosity(int level);

	/**
	 * @param level Instruction level
	 */
	void onStatusChanged(int level);

}
