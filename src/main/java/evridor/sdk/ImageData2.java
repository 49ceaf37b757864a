/*
 * Image data read from a node: fromXml copies the "image-url" string and the raw "image-bytes"
 * attribute.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class ImageData2 implements ImageData{
	String imageUrl;
	byte[] imageBytes;
	
	@Override
	public String getMimeType() {
		// Returns the value read from "image-url"; no separate type is stored.
		return imageUrl;
	}

	@Override
	public byte[] getBytes() {
		return imageBytes;
	}

	public static ImageData2 fromXml(Node xmlNode) {
			ImageData2 data = new ImageData2();
			
			data.imageUrl = StringAttributes.getStringOrEmpty(xmlNode, "image-url");
			data.imageBytes = xmlNode.getAttribute("image-bytes");
			return data;
	}

}
