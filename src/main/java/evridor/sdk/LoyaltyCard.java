/*
 * Represents a loyalty program card as a name and number pair. It converts the pair to and from a
 * loyalty-program-card element, and to and from a DataInput/DataOutput stream form. Instances come
 * only from the static factories, because the constructor is private.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoyaltyCard implements NamedValue2 {
	String programName;
	String programNumber;

	/**
	 * Builds the same element as fromCard, but takes the pair from a search option instead of a
	 * card.
	 */
	public static ElementWrapper fromProgram(SearchOptions.StringPair pair) {
		ElementWrapper loyaltyProgramCardElement = new ElementWrapper("loyalty-program-card");
		StringAttributes.setString(loyaltyProgramCardElement, "loyalty-program-name", pair.getName());
		StringAttributes.setString(loyaltyProgramCardElement, "loyalty-program-number", pair.getValue());
		return loyaltyProgramCardElement;

	}

	public static ElementWrapper fromCard(NamedValue2 pair) {
		ElementWrapper loyaltyProgramCardElement = new ElementWrapper("loyalty-program-card");
		StringAttributes.setString(loyaltyProgramCardElement, "loyalty-program-name", pair.getName());
		StringAttributes.setString(loyaltyProgramCardElement, "loyalty-program-number", pair.getValue());
		return loyaltyProgramCardElement;
	}

	public static LoyaltyCard fromNode(Node node) {
		LoyaltyCard card = new LoyaltyCard();
		card.programName = StringAttributes.getStringOrEmpty(node, "loyalty-program-name");
		card.programNumber = StringAttributes.getStringOrEmpty(node, "loyalty-program-number");
		return card;
	}

	@Override
	public String getName() {
		return this.programName;
	}

	@Override
	public String getValue() {
		return this.programNumber;
	}

	/**
	 * Reads the fields in the order write stores them, name then number, so the two methods must
	 * change together.
	 */
	public static LoyaltyCard read(DataInputStream stream) throws IOException {
		LoyaltyCard card = new LoyaltyCard();
		card.readFields(stream);
		return card;
	}

	public static LoyaltyCard copyOf(NamedValue2 card) {
		LoyaltyCard newCard = new LoyaltyCard();
		newCard.programName = card.getName();
		newCard.programNumber = card.getValue();
		return newCard;
	}

	private void readFields(DataInputStream stream) throws IOException {
		this.programName = stream.readUTF();
		this.programNumber = stream.readUTF();
	}

	/**
	 * Each string is written with writeUTF as length-prefixed modified UTF-8, which requires both
	 * fields to be non-null.
	 */
	public void write(DataOutputStream stream) throws IOException {
		stream.writeUTF(this.programName);
		stream.writeUTF(this.programNumber);
	}

	private LoyaltyCard() {
	}

}
