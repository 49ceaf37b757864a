/*
 * Holds a loyalty program's name and number and converts them to and from two forms: a jalnetec
 * binary Node or ElementWrapper, and an XML string. fromResponse builds a card from a Node's two
 * string attributes. toNbObject writes them back under an element named loyalty-program-card, and
 * toXml renders the same element as text. The same two attribute names are used in every
 * direction, so a card read by fromResponse can be written out again by either method.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

//loyalty card
public class LoyaltyCard2
{
    private static final int CARD_TYPE = 3;
    private static final int CARD_CODE = 57;
    private String programNumber;
    private String programName;

    public LoyaltyCard2(){}

    public static LoyaltyCard2 fromResponse(Node pHandler){
        // A missing node gives null rather than an empty card, so callers must check for null.
        if(pHandler == null){
            return null;
        }
       LoyaltyCard2 LC = new LoyaltyCard2();
        // Both fields take whatever getStringOrEmpty returns for their attribute names, so a card
        // read this way does not depend on the setters being called.
        LC.setProgramName(StringAttributes.getStringOrEmpty(pHandler, "loyalty-program-name"));
        LC.setProgramNumber(StringAttributes.getStringOrEmpty(pHandler, "loyalty-program-number"));
        return LC;

    }

    public String getProgramName() {
        return this.programName;
    }

    public void setProgramName(String pProgramName) {
        this.programName = pProgramName;
    }

    public String getProgramNumber() {
        return this.programNumber;
    }

    public void setProgramNumber(String pProgramNumber) {
        this.programNumber = pProgramNumber;
    }

    public ElementWrapper toNbObject(){
        ElementWrapper objectWrapper = new ElementWrapper("loyalty-program-card");
        // A null field is left out of the element entirely, unlike toXml, which still writes an
        // empty child for it. For example, a card with only a name gives an element holding just
        // the name attribute.
        if (this.programName!=null) {StringAttributes.setString(objectWrapper, "loyalty-program-name", this.programName);};
        if (this.programNumber!=null) {StringAttributes.setString(objectWrapper, "loyalty-program-number", this.programNumber);};
        return objectWrapper;
    }

    /**
     * Both child elements are always written, with values escaped for XML. For example, name
     * "A" with a null number gives <loyalty-program-name
     * ...>A</loyalty-program-name><loyalty-program-number ...></loyalty-program-number> inside the
     * card element.
     */
    public String toXml(){
        StringBuffer sb = new StringBuffer();
        sb.append("<loyalty-program-card attribute=\"false\">");
        // string carries the value to escape. A null field is replaced by an empty value before
        // escapeXml is called, so escapeXml is never passed null.
        String string = "";
        if (this.programName!=null){
            sb.append("<loyalty-program-name attribute=\"true\" type=\"string\">");
            string=this.programName;
        }else{
            sb.append("<loyalty-program-name attribute=\"true\" type=\"string\">");
            string="";
        }
        sb.append(Destination.escapeXml(string));
        sb.append("</loyalty-program-name>");

        if (this.programNumber!=null){
            sb.append("<loyalty-program-number attribute=\"true\" type=\"string\">");
            string=this.programNumber;}
        else{
            sb.append("<loyalty-program-number attribute=\"true\" type=\"string\">");
            string="";
        }
        sb.append(Destination.escapeXml(string));
        sb.append("</loyalty-program-number>");
        sb.append("</loyalty-program-card>");
       return sb.toString();
    }
}
