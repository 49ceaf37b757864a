/*
 * Holds four image URL strings. They can be read from a response node or from a versioned binary
 * stream, and written back to a stream in the same fixed order. Through LabelSource, each getter
 * exposes one URL.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ImageUrls implements LabelSource {
	private static final int VERSION = 1;

	String imageUrl;
	String smallThumbUrl;
	String mediumThumbUrl;
	String largeThumbUrl;

	/**
	 * The node is not checked for null. Each of the four attributes is read separately by name.
	 */
	public static ImageUrls fromResponse(final Node n) {
		ImageUrls result = new ImageUrls();
		result.imageUrl = StringAttributes.getStringOrEmpty(n, "image-url");
		result.smallThumbUrl = StringAttributes.getStringOrEmpty(n, "small-thumb-url");
		result.mediumThumbUrl = StringAttributes.getStringOrEmpty(n, "medium-thumb-url");
		result.largeThumbUrl = StringAttributes.getStringOrEmpty(n, "large-thumb-url");
		return result;
	}

	/**
	 * The first int must equal VERSION (1), or an IOException is thrown before any string is read.
	 * The four strings then follow in the same order that write uses.
	 */
	public static ImageUrls read(final DataInputStream _steam) throws IOException {
		if (_steam.readInt() != VERSION)
			throw new IOException("Unsupported data format version.  DataImageUrls only supports version 1.");

		ImageUrls result = new ImageUrls();
		result.imageUrl = RequestParamBuilder.readString(_steam);
		result.smallThumbUrl = RequestParamBuilder.readString(_steam);
		result.mediumThumbUrl = RequestParamBuilder.readString(_steam);
		result.largeThumbUrl = RequestParamBuilder.readString(_steam);
		return result;
	}

	/**
	 * The LabelSource mapping is: label is the full image URL, description the small thumbnail,
	 * title the medium one and subtitle the large one.
	 */
	@Override
	public String getLabel() {
		return imageUrl;
	}

	/**
	 * The field order here must match read exactly. Changing one without the other would swap URLs
	 * when data is read back.
	 */
	public void write(final DataOutputStream _stream) throws IOException {
		// begin version 1
		_stream.writeInt(VERSION);
		RequestParamBuilder.writeString(_stream, imageUrl);
		RequestParamBuilder.writeString(_stream, smallThumbUrl);
		RequestParamBuilder.writeString(_stream, mediumThumbUrl);
		RequestParamBuilder.writeString(_stream, largeThumbUrl);
	}

	@Override
	public String getDescription() {
		return smallThumbUrl;
	}

	@Override
	public String getTitle() {
		return mediumThumbUrl;
	}

	@Override
	public String getSubtitle() {
		return largeThumbUrl;
	}
}
