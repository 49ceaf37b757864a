/*
 * Holds a user's client GUID bytes and mdn number, each optional, and converts them between a
 * parsed node, an element tree and an XML string. Each part is read or written only when present,
 * so a null field leaves its attribute or element out.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;

import java.util.Hashtable;

public class UserInfo {
    private static final Hashtable clientGuidCache = new Hashtable(2);
    private static final Hashtable userCache = new Hashtable(2);
    private byte[] clientGuid;
    private Long mdn;

    public static UserInfo fromXml(Node ui) {
        if (ui == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        if (ui.hasAttribute("client-guid")) {
            // setClientGuid keeps the array it is given without copying.
            userInfo.setClientGuid(ui.getAttribute("client-guid"));
        }
        if (ui.hasAttribute("mdn")) {
            // Read through LittleEndianLongAttributes and boxed into a Long so that absence stays
            // null.
            userInfo.setMdn(new Long(LittleEndianLongAttributes.getLittleEndianLong(ui, "mdn")));
        }
        return userInfo;
    }

    public void setMdn(Long mdn) {
        this.mdn = mdn;
    }

    public void setClientGuid(byte[] clientGuid) {
        this.clientGuid = clientGuid;
    }

    public byte[] getClientGuid() {
        return this.clientGuid;
    }

    public Long getMdn() {
        return this.mdn;
    }

    public ElementWrapper toElement() {
        ElementWrapper userInfo = new ElementWrapper("user-info");
        if (this.clientGuid != null) {
            userInfo.setAttribute("client-guid", this.clientGuid);
        }
        if (this.mdn != null) {
            LongAttributes.setLong(userInfo, "mdn", this.mdn.longValue());
        }
        return userInfo;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<user-info attribute=\"false\">");
        if (this.clientGuid != null) {
            // Raw bytes cannot go into the string directly, so the app config's cipher encodes
            // them to text before they are placed in a binary-typed element.
            String clientGuidBase64 = NavCore.getInstance().getAppConfig().createCipher().encodeToString(this.clientGuid);
            sb.append("<client-guid attribute=\"true\" type=\"binary\">");
            sb.append(clientGuidBase64);
            sb.append("</client-guid>");
        }
        if (this.mdn != null) {
            sb.append("<mdn attribute=\"true\" type=\"uint64\">");
            // The mdn is written as a decimal number.
            sb.append(this.mdn.longValue());
            sb.append("</mdn>");
        }
        sb.append("</user-info>");
        return sb.toString();
    }
}
