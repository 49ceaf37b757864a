package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * The name and bytes of one "file" element of a reply. A missing attribute throws the codec's
 * TemplateRuntimeException.
 */
class NamedBinaryData {
    final String name;

    final byte[] data;

    NamedBinaryData(Node file) {
        this.name = StringAttributes.getString(file, "name");
        this.data = file.getAttribute("data");
    }
}
