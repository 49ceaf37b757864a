/*
 * Writes a node through a TemplateSerializer over the given library and returns its bytes, closing
 * the serializer even when toBytes throws.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateSerializer;

public class ByteSerializer
{
	public static byte[] serialize(TemplateLibrary library, Node aNode)
	{
		TemplateSerializer ts = new TemplateSerializer(library);
		ts.write(aNode);
		try
		{
			return ts.toBytes();
		}
		finally
		{
			ts.close();
		}
	}
}
