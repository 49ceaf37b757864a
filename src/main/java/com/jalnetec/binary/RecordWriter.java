package com.jalnetec.binary;

/**
 * Writes node record ids into the buffer and counts the records written.
 */
class RecordWriter extends BufferedWriter {

	/**
	 * Writes the id of the given record and increments the record count.
	 * @param r the record
	 */
	public void addRecord(NodeRecord r) {
		// Ids use the variable-length format of packVarLong, which throws on a negative id.
		writeUInt(r.id);
		count++;
	}
	
	public long count;
}
