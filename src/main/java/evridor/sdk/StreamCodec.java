/*
 * Static helpers that write values to a DataOutputStream and read them back from a
 * DataInputStream. Optional values and lists start with a boolean presence flag, and lists then
 * give an int count followed by each element. Reads must follow the same order and types as the
 * writes, because nothing else in the stream marks where a value begins.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PairGroup;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StreamCodec {

  public static String readString(DataInputStream dis) throws IOException {
    // Paired with writeString, which writes "" for null, so a null written this way reads back as
    // "" and never as null.
    return dis.readUTF();
  }

  /**
   * Reads what writeOptional(dos, Location2) writes.
   */
  public static Location2 readOptional(DataInputStream dis) throws IOException {
    if (dis.readBoolean()) {
      Location2 location = new Location2();
      location.deserialize(dis);
      return location;
    }

    return null;
  }

  /**
   * The three writeOptional overloads are chosen by the argument's static type, so a bare null
   * literal does not compile; it needs a typed variable or a cast.
   */
  public static void writeOptional(DataOutputStream dos, Place2 place) throws IOException {
    boolean has = (place != null);
    dos.writeBoolean(has);
    if (has) {
      place.serialize(dos);
    }
  }

  public static void writeOptional(DataOutputStream dos, Location2 location) throws IOException {
    boolean has = (location != null);
    dos.writeBoolean(has);
    if (has) {
      location.serialize(dos);
    }
  }

  public static void writeString(DataOutputStream dos, String string) throws IOException {
    // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, as
    // writeNullableString does.
    dos.writeUTF(string == null ? "" : string);
  }

  /**
   * Reads what writePhoneNumberList writes. A false flag gives null, and a zero or negative count gives an
   * empty list.
   */
  public static Vector readPhoneNumberList(DataInputStream dis) throws IOException {
    Vector vector = null;
    if (dis.readBoolean()) {
      vector = new Vector(1);
      int size = dis.readInt();
      for (int i = 0; i < size; i++) {
        vector.addElement(PhoneNumber.deserialize(dis));
      }
    }
    return vector;
  }

  /**
   * Reads what writeCategoryList writes.
   */
  public static Vector readCategoryList(DataInputStream dis) throws IOException {
    Vector vector = null;
    if (dis.readBoolean()) {
      // A zero or negative count leaves an empty list, and a false flag gives null.
      vector = new Vector(1);
      int size = dis.readInt();
      for (int i = 0; i < size; i++) {
        vector.addElement(Category2.deserialize(dis));
      }
    }
    return vector;
  }

  /**
   * Each element is written with its own presence flag, so null entries survive. For example,
   * ["a", null] becomes true, 2, true, "a", false.
   */
  public static void writeStringList(DataOutputStream dos, Vector strings) throws IOException {
    boolean has = (strings != null);
    dos.writeBoolean(has);
    if (has) {
      int size = strings.size();
      dos.writeInt(size);
      for (int i = 0; i < size; i++) {
        // Every element must be a String, or the cast throws ClassCastException; the other list
        // writers cast to their element types in the same way.
        writeNullableString(dos, (String) strings.elementAt(i));
      }
    }
  }

  public static void writeOptional(DataOutputStream dos, RouteOptions2 options) throws IOException {
    boolean has = (options != null);
    dos.writeBoolean(has);
    if (has) {
      options.write(dos);
    }
  }

  /**
   * Unlike readString, this keeps null distinct from "".
   */
  public static String readNullableString(DataInputStream dis) throws IOException {
    String s = null;
    if (dis.readBoolean()) {
      s = dis.readUTF();
    }
    return s;
  }

  public static void writeNullableString(DataOutputStream dos, String s) throws IOException {
    boolean has = (s != null);
    dos.writeBoolean(has);
    if (has) {
      dos.writeUTF(s);
    }
  }

  /**
   * Reads what writeOptional(dos, Place2) writes.
   */
  public static Place2 readOptionalPlace(DataInputStream dis) throws IOException {
    if (dis.readBoolean()) {
      Place2 place = new Place2();
      place.deserialize(dis);
      return place;
    }

    return null;
  }

  public static void writePairList(DataOutputStream dos, Vector pairs) throws IOException {
    boolean has = (pairs != null);
    dos.writeBoolean(has);
    if (has) {
      int size = pairs.size();
      dos.writeInt(size);
      for (int i = 0; i < size; i++) {
        ((Pair) pairs.elementAt(i)).serialize(dos);
      }
    }
  }

  /**
   * Reads what writeStringList writes, including null entries. A false flag gives null, and a zero
   * or negative count gives an empty list.
   */
  public static Vector readStringList(DataInputStream dis) throws IOException {
    Vector strings = null;
    if (dis.readBoolean()) {
      strings = new Vector(1);
      int size = dis.readInt();
      for (int i = 0; i < size; i++) {
        String s = readNullableString(dis);
        strings.addElement(s);
      }
    }
    return strings;
  }

  public static void writePairGroupList(DataOutputStream dos, Vector pairGroups) throws IOException {
    boolean has = (pairGroups != null);
    dos.writeBoolean(has);
    if (has) {
      int size = pairGroups.size();
      dos.writeInt(size);
      for (int i = 0; i < size; i++) {
        ((PairGroup) pairGroups.elementAt(i)).serialize(dos);
      }
    }
  }

  /**
   * Reads what writePairList writes, using Pair.readFrom where the writer calls serialize.
   */
  public static Vector readPairList(DataInputStream dis) throws IOException {
    Vector pairs = null;
    if (dis.readBoolean()) {
      pairs = new Vector(1);
      int size = dis.readInt();
      for (int i = 0; i < size; i++) {
        Pair pair = Pair.readFrom(dis);
        pairs.addElement(pair);
      }
    }
    return pairs;
  }

  public static void writePhoneNumberList(DataOutputStream dos, Vector phoneNumbers) throws IOException {
    boolean has = (phoneNumbers != null);
    dos.writeBoolean(has);
    if (has) {
      int size = phoneNumbers.size();
      dos.writeInt(size);
      for (int i = 0; i < size; i++) {
        ((PhoneNumber) phoneNumbers.elementAt(i)).serialize(dos);
      }
    }
  }

  /**
   * Reads what writePairGroupList writes: a list of PairGroup.
   */
  public static Vector readPairGroupList(DataInputStream dis) throws IOException {
    Vector pairGroups = null;
    if (dis.readBoolean()) {
      pairGroups = new Vector(1);
      int size = dis.readInt();
      for (int i = 0; i < size; i++) {
        PairGroup pairGroup = PairGroup.readFrom(dis);
        pairGroups.addElement(pairGroup);
      }
    }
    return pairGroups;
  }

  public static void writeCategoryList(DataOutputStream dos, Vector categories) throws IOException {
    boolean has = (categories != null);
    dos.writeBoolean(has);
    if (has) {
      int size = categories.size();
      dos.writeInt(size);
      for (int i = 0; i < size; i++) {
        ((Category2) categories.elementAt(i)).serialize(dos);
      }
    }
  }

  /**
   * Reads what writeOptional(dos, RouteOptions2) writes.
   */
  public static RouteOptions2 readOptionalRouteOptions(DataInputStream dis) throws IOException {
    if (dis.readBoolean()) {
      return RouteOptions2.read(dis);
    }

    return null;
  }
}
