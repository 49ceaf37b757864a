/*
 * Builds a field-data element for one speech input field, carrying its name, type, text, cursor
 * position, and the utterance id, encoding and audio bytes from a SpeechInput.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import evridor.sdk.SpeechInput;

/**
 * Converts streaming ASR fields into form required by the server.
 */
class FieldDataXml {
	/**
	 * The cursor position comes from getPriority and is written as a little-endian long.
	 */
	static ElementWrapper toFieldData(SpeechInput field) {
		ElementWrapper data = new ElementWrapper("field-data");
		StringAttributes.setString(data, "field-name", field.getSource());
		StringAttributes.setString(data, "field-type", field.getType());
		StringAttributes.setString(data, "field-text", field.getLabel());
		LittleEndianLongAttributes.setLittleEndianLong(data, "cursor-position",
				field.getPriority());
		StringAttributes.setString(data, "utterance-id", field.getSpeechText());
		StringAttributes.setString(data, "utterance-encoding", field.getFormat());
		data.setAttribute("utterance-data", field.getAudio());
		return data;
	}
}
