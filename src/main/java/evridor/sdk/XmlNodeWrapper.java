/*
 * Adapts a parsed Node to the ResultData interface, reading attributes as typed values and moving
 * to child nodes by index or name. The encoding passed in is the charset for string reads and is
 * handed to every child wrapper, while the file name is kept only on the wrapper built with it.
 * Failures from the attribute readers are rethrown as RequestException with the original message.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.request.core.RequestException;
import com.jalnetec.request.core.ResultData;

public class XmlNodeWrapper implements ResultData {
  private Node node;
  private String defaultValue;
  private String fileName;

  XmlNodeWrapper(Node pair, String encoding) {
    node = pair;
    defaultValue = encoding;
  }

  XmlNodeWrapper(Node pair, String encoding, String filePath) {
    node = pair;
    defaultValue = encoding;
    fileName = filePath;
  }

  @Override
  public String getFileName() {
    return fileName;
  }

  /**
   * @return Return the internal Xml object(Node) of the object.
   */
  @Override
  public Object getContent() {
    return node;
  }

  @Override
  public ResultData setCode(int number) {
    // Wraps the child at the given index, keeping the encoding but not the file name.
    return new XmlNodeWrapper(node.getChild(number), defaultValue);
  }

  @Override
  public ResultData setPayload(String name) throws RequestException {
    // Any exception from the lookup is swallowed and leaves map null, so every lookup failure ends
    // in the same RequestException.
    Node map = null;
    try {
      map = ChildLookup.getOnlyChild(node, name);
    } catch(Exception e) {
    }
    if (map != null) {
      return new XmlNodeWrapper(map, defaultValue);
    } else {
      throw new RequestException("Child doesnt exist or more than one child exist");
    }
  }

  @Override
  public String getPayload() {
    return node.getName();
  }

  @Override
  public int getCount() {
    return node.getChildCount();
  }

  @Override
  public boolean hasKey(String key) {
    return node.hasAttribute(key);
  }

  @Override
  public String getString(String tagName) throws RequestException {
    try {
      return StringAttributes.getStringWithCharset(node, tagName, defaultValue);
    } catch (Exception exp) {
      throw new RequestException(exp.getMessage());
    }
  }

  @Override
  public int getInt(String key) throws RequestException {
    try {
      // The cast keeps only the low 32 bits, so 4294967301 (2^32 + 5) comes back as 5.
      return (int) LittleEndianLongAttributes.getLittleEndianLong(node, key);
    } catch (Exception exp) {
      throw new RequestException(exp.getMessage());
    }
  }

  @Override
  public long getLong(String key) throws RequestException {
    try {
      return LittleEndianLongAttributes.getLittleEndianLong(node, key);
    } catch (Exception exp) {
      throw new RequestException(exp.getMessage());
    }
  }

  @Override
  public double getDouble(String key) throws RequestException {
    try {
      return DoubleAttributes.getDouble(node, key);
    } catch (Exception exp) {
      throw new RequestException(exp.getMessage());
    }
  }

  @Override
  public float getFloat(String key) throws RequestException {
    try {
      return FloatAttributes.getFloat(node, key);
    } catch (Exception exp) {
      throw new RequestException(exp.getMessage());
    }
  }
}
