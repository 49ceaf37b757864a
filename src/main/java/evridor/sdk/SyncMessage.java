/*
 * Serialises and parses a typed message as a compact byte record, using DataOutputStream and
 * DataInputStream. Every record starts with a 21-byte header: the type byte, the session id int,
 * the timestamp long and the expiry long. The type then selects which fields follow, and toBytes
 * and fromBytes must write and read them in exactly the same order. Query bodies and type 1
 * records also change shape with NavCore's retry count, so bytes written while that count exceeds
 * 5 only parse while it still does. A failure on either side is logged and gives a null result.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchPayload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SyncMessage {
   private byte messageType;
   private int sessionId;
   private long timeStamp;
   private long expireTime;
   private long eventTime;
   private String query;
   private int widthX;
   private int widthY;
   private String label;
   /**
    * Written with an int length prefix for types 8, 9 and 23, so toBytes needs it non-null for
    * those types.
    */
   private byte[] payload;
   private String description;
   private int scale;
   private float scoreA;
   private float scoreB;
   private SearchFilter searchFilter;
   private SearchParams3 primaryBody;
   private SearchParams3 secondaryBody;
   private SearchParams3 tertiaryBody;
   private GeoPoint locationInfo;
   private SearchPayload routeInfo;
   /**
    * rank, adInfo and metaInfo have setters and getters, but toBytes writes none of them, so they
    * do not survive a round trip.
    */
   private int rank;
   private String extraText;
   private TrackEncoder mapPoint;
   private NavSession zoneInfo;
   /**
    * Besides being the type 15 body, this decides equality and hash code whenever it is present.
    */
   private NavEvent contextInfo;
   private NavInvocationEvent imageInfo;
   private CouponActionEvent mapInfo;
   private AsrEvent trafficInfo;
   private UserActionEvent adInfo;
   private Position metaInfo;
   /**
    * Location bytes packed by setEntries, written length-prefixed ahead of the entries in type 13
    * records.
    */
   private byte[] rawData;
   private NamedEntry3[] entries;
   private String titleText;
   private Vector pairList;
   private String altText;

   /**
    * Every message passes through here, including those built by fromBytes. So with flagFour on,
    * each one logs a record whose final argument is 1. The long times are narrowed to int for that
    * call.
    */
   public SyncMessage(byte type, int id, long timeStamp, long expire) {
      this.messageType = type;
      this.sessionId = id;
      this.timeStamp = timeStamp;
      this.expireTime = expire;
      if(FeatureFlags.flagFour) {
         AnalyticsLogger.logRecord(this.sessionId, (int)this.timeStamp, (int)this.expireTime, this.messageType, (byte)1);
      }

   }

   /**
    * Reads a query body in the order writeQuery writes it: three flags, the label and the max
    * result count. Next comes a presence boolean, followed by a name and a length-prefixed payload
    * when it is true.
    */
   private static SearchParams3 readQueryData(DataInputStream dis) throws IOException {
      SearchParams3 q = new SearchParams3();
      q.setEnabled(dis.readBoolean());
      q.setFlagOne(dis.readBoolean());
      q.setFlagTwo(dis.readBoolean());
      q.setLabel(dis.readUTF());
      q.setMaxResults(dis.readInt());
      if(dis.readBoolean()) {
         String name = dis.readUTF();
         byte[] data = readByteArray(dis);
         q.setPrimaryQuery(new NamedSearchPayload(name, data));
      }

      // The retry count is read at parse time and is not stored in the bytes. If it falls on the
      // other side of 5 than when the record was written, every later field is read from the wrong
      // offset.
      if(NavCore.getInstance().getRetryCount() > 5) {
         q.setText(dis.readUTF());
         q.setPageIndex(dis.readInt());
         if(dis.readBoolean()) {
            String name = dis.readUTF();
            byte[] data = readByteArray(dis);
            q.setSecondaryQuery(new PayloadSearch(name, data));
         }
      }

      return q;
   }

   /**
    * Reads an int length and then that many bytes. Checking the length against available() keeps a
    * negative or corrupt length from allocating a huge array. For example, with 10 bytes left, a
    * length of 1000 throws IOException, which fromBytes turns into null.
    */
   private static byte[] readByteArray(DataInputStream dis) throws IOException {
      int length = dis.readInt();
      if(length < 0 || length > dis.available()) {
         throw new IOException("Invalid length: " + length);
      }

      byte[] data = new byte[length];
      dis.readFully(data);
      return data;
   }

   /**
    * A size of zero or less leaves the list null rather than empty. So an empty or null list
    * written by writePairs reads back as null.
    */
   private static void readPairList(DataInputStream dis, SyncMessage q) throws IOException {
      Vector vector = null;
      int size = dis.readInt();
      if(size > 0) {
         vector = new Vector();

         for(int i = 0; i < size; ++i) {
            vector.addElement(new Pair(dis.readUTF(), dis.readUTF()));
         }
      }

      q.setPairList(vector);
   }

   /**
    * Writes the type 13 body: length-prefixed rawData, the entry count, then for each entry its
    * label, level, timestamp, source and priority. Each entry ends with its key and value pairs,
    * and a null item vector is written as count 0. rawData and entries must both be set, as
    * setEntries does.
    */
   private void writeEntries(DataOutputStream out) throws IOException {
      out.writeInt(this.rawData.length);
      out.write(this.rawData);
      out.writeInt(this.entries.length);

      for(int i = 0; i < this.entries.length; ++i) {
         out.writeUTF(this.entries[i].getLabel());
         out.writeInt(this.entries[i].getLevel());
         out.writeLong(this.entries[i].getTimestamp());
         out.writeUTF(this.entries[i].getSource());
         out.writeInt(this.entries[i].getPriority());
         Vector vec = this.entries[i].getItems();
         int count = vec != null?vec.size():0;
         out.writeInt(count);

         for(int j = 0; j < count; ++j) {
            Pair pp = (Pair)vec.elementAt(j);
            out.writeUTF(pp.getKey());
            out.writeUTF(pp.getValue());
         }
      }

   }

   /**
    * Mirrors readSearchFilter: the result style and filter count come first. Then, for each
    * filter, come its key, value, section, type and transient flag. Missing strings are written as
    * empty and so read back as "" rather than null.
    */
   private void writeSearchFilter(DataOutputStream dos, SearchFilter sf) throws IOException {
      dos.writeUTF(nonNull(sf.getResultStyle()));
      int size = sf.getFilterCount();
      dos.writeInt(size);

      for(int i = 0; i < size; ++i) {
         Pair p = sf.getFilter(i);
         dos.writeUTF(nonNull(p.getKey()));
         dos.writeUTF(nonNull(p.getValue()));
         dos.writeUTF(nonNull(p.getSection()));
         dos.writeUTF(nonNull(p.getType()));
         dos.writeBoolean(p.isTransientValue());
      }

   }

   /**
    * A null vector is written as count 0, the same as an empty one.
    */
   private void writePairs(DataOutputStream out, Vector pairs) throws IOException {
      if(pairs != null) {
         int size = pairs.size();
         out.writeInt(size);

         for(int i = 0; i < size; ++i) {
            Pair vec = (Pair)pairs.elementAt(i);
            out.writeUTF(vec.getKey());
            out.writeUTF(vec.getValue());
         }
      } else {
         out.writeInt(0);
      }

   }

   /**
    * Writes a SearchParams3 field by field in readQueryData's order. A boolean before each payload
    * tells the reader whether a name and length-prefixed data follow.
    */
   private void writeQuery(DataOutputStream out, SearchParams3 query) throws IOException {
      out.writeBoolean(query.isEnabled());
      out.writeBoolean(query.isFlagOne());
      out.writeBoolean(query.isFlagTwo());
      // writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds 65535
      // bytes, and toBytes turns that into null.
      out.writeUTF(nonNull(query.getLabel()));
      out.writeInt(query.getMaxResults());
      SearchPayload sp = query.getPrimaryQuery();
      out.writeBoolean(sp != null);
      if(sp != null) {
         out.writeUTF(nonNull(sp.getName()));
         out.writeInt(sp.getData().length);
         out.write(sp.getData());
      }

      // Same retry-count test as readQueryData, so the text, page index and optional secondary
      // payload are written only when the reader will expect them.
      if(NavCore.getInstance().getRetryCount() > 5) {
         out.writeUTF(nonNull(query.getText()));
         out.writeInt(query.getPageIndex());
         sp = query.getSecondaryQuery();
         out.writeBoolean(sp != null);
         if(sp != null) {
            out.writeUTF(nonNull(sp.getName()));
            out.writeInt(sp.getData().length);
            out.write(sp.getData());
         }
      }

   }

   /**
    * Writes the type 10 body in the order readTrackEncoder reads it. That is sequence, version,
    * base, latitude and longitude, then length-prefixed data, then the point count and each point
    * as a length-prefixed byte array.
    */
   private void writeRouteStart(DataOutputStream out, TrackEncoder enc) throws IOException {
      out.writeLong(enc.getSequence());
      out.writeUTF(nonNull(enc.getVersion()));
      out.writeLong(enc.getBase());
      out.writeDouble(enc.getLatitude());
      out.writeDouble(enc.getLongitude());
      out.writeInt(enc.getData().length);
      out.write(enc.getData());
      Vector points = enc.getPoints();
      int count = points.size();
      out.writeInt(count);

      for(int i = 0; i < count; ++i) {
         byte[] point = (byte[])points.elementAt(i);
         out.writeInt(point.length);
         out.write(point);
      }

   }

   /**
    * Reads the type 13 body written by writeEntries. As readByteArray does for lengths, the entry
    * count is checked against the remaining bytes before the array is allocated.
    */
   private static void readEntries(SyncMessage q, DataInputStream dis) throws IOException {
      q.rawData = readByteArray(dis);
      int entryCount = dis.readInt();
      if(entryCount < 0 || entryCount > dis.available()) {
         throw new IOException("Invalid length: " + entryCount);
      }

      NamedEntry3[] entries = new NamedEntry3[entryCount];

      for(int i = 0; i < entries.length; ++i) {
         entries[i] = new NamedEntry3(dis.readUTF(), dis.readInt(), dis.readLong(), dis.readUTF(), dis.readInt());
         Vector items = new Vector();
         int count = dis.readInt();

         for(int j = 0; j < count; ++j) {
            String key = dis.readUTF();
            String value = dis.readUTF();
            items.addElement(new Pair(key, value));
         }

         // setItems is called only for a non-empty list, so an entry written with count 0 keeps
         // whatever items its constructor gave it.
         if(items != null && items.size() > 0) {
            entries[i].setItems(items);
         }
      }

      q.entries = entries;
   }

   /**
    * Parses one record produced by toBytes. The header is read first to build the message, then
    * the type picks the body reader; types matching none of the branches carry only the header.
    * data must not be null, because the stream is created before the try block. Any exception,
    * such as EOFException from truncated data or IOException from a bad length, is logged and null
    * is returned.
    */
   public static SyncMessage fromBytes(byte[] data) {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      SyncMessage m = null;

      try {
         byte t = dis.readByte();
         int i = dis.readInt();
         long now = dis.readLong();
         long e = dis.readLong();
         m = new SyncMessage(t, i, now, e);
         // These types carry only the primary body
         if(t != 2 && t != 6 && t != 5 && t != 3 && t != 4 && t != 11 && t != 19 && t != 18 && t != 12 && t != 21) {
            if(t == 8) {
               m.setEventTime(dis.readLong());
               m.setWidthX(dis.readInt());
               m.payload = readByteArray(dis);
               m.setScale(dis.readInt());
               m.setScoreA(dis.readFloat());
            } else if(t == 7) {
               m.setEventTime(dis.readLong());
               m.setLabel(dis.readUTF());
               m.setSecondaryBody(readQueryData(dis));
               m.setTertiaryBody(readQueryData(dis));
            } else if(t == 23) {
               m.setEventTime(dis.readLong());
               m.setWidthX(dis.readInt());
               m.payload = readByteArray(dis);
               SearchParams3 body = readQueryData(dis);
               m.setPrimaryBody(body);
            } else if(t == 9) {
               m.setEventTime(dis.readLong());
               m.setWidthX(dis.readInt());
               m.setWidthY(dis.readInt());
               m.payload = readByteArray(dis);
               m.setDescription(dis.readUTF());
               m.setScale(dis.readInt());
               m.setScoreA(dis.readFloat());
               m.setScoreB(dis.readFloat());
               readPairList(dis, m);
            } else if(t == 1) {
               m.setQuery(dis.readUTF());
               m.setSearchFilter(readSearchFilter(dis));
               if(NavCore.getInstance().getRetryCount() > 5) {
                  m.setExtraText(dis.readUTF());
                  if(dis.readBoolean()) {
                     m.setLocationInfo(new GeoPoint(dis.readDouble(), dis.readDouble()));
                  }

                  // The route flag is read before alt text but acted on after it, because toBytes
                  // writes it in that position.
                  boolean hasRoute = dis.readBoolean();
                  m.setAltText(dis.readUTF());
                  if(hasRoute) {
                     String name = dis.readUTF();
                     byte[] data1 = readByteArray(dis);
                     m.setRouteInfo(new PayloadSearch(name, data1));
                  }
               }
            } else if(t == 10) {
               m.setMapPoint(readTrackEncoder(dis));
            } else if(t == 13) {
               readEntries(m, dis);
            } else if(t == 14) {
               m.setZoneInfo(NavSession.readFrom(dis));
            } else if(t == 15) {
               m.setContextInfo(NavEvent.readFrom(dis));
            } else if(t == 16) {
               m.setImageInfo(NavInvocationEvent.readFrom(dis));
            } else if(t == 17) {
               m.setMapInfo(CouponActionEvent.readFrom(dis));
            } else if(t == 20) {
               m.setTrafficInfo(AsrEvent.readFrom(dis));
            } else if(t == 22) {
               m.setTitleText(dis.readUTF());
               SearchParams3 body = readQueryData(dis);
               m.setPrimaryBody(body);
            }
         } else {
            SearchParams3 body = readQueryData(dis);
            m.setPrimaryBody(body);
         }

         // Runs only after the whole body parsed. Since the constructor already logged once, a
         // parsed message logs twice when flagFour is on.
         if(FeatureFlags.flagFour) {
            AnalyticsLogger.logRecord(i, (int)now, (int)e, t, (byte)9);
         }
      } catch (Exception ex) {
         Log2.logException(ex);
         return null;
      } finally {
         // Closing byte array streams releases nothing; the catch only satisfies the checked
         // IOException.
         try {
            if(dis != null) {
               dis.close();
            }

            if(bais != null) {
               bais.close();
            }
         } catch (IOException ignored) {
            ;
         }

      }

      return m;
   }

   /**
    * Each point goes through readByteArray, so a point count that runs past the data ends in an
    * exception and fromBytes returns null.
    */
   private static TrackEncoder readTrackEncoder(DataInputStream dis) throws IOException {
      TrackEncoder enc = new TrackEncoder();
      enc.setSequence(dis.readLong());
      enc.setVersion(dis.readUTF());
      enc.setBase(dis.readLong());
      enc.setLatitude(dis.readDouble());
      enc.setLongitude(dis.readDouble());
      byte[] data = readByteArray(dis);
      enc.setData(data);
      int count = dis.readInt();
      Vector points = new Vector();

      for(int i = 0; i < count; ++i) {
         data = readByteArray(dis);
         points.addElement(data);
      }

      enc.setPoints(points);
      return enc;
   }

   /**
    * Builds a SimpleSearchFilter from its result style, then adds each filter pair with its
    * section, type and transient flag in writeSearchFilter's order.
    */
   private static SearchFilter readSearchFilter(DataInputStream dis) throws IOException {
      SearchFilter sf = new SimpleSearchFilter(dis.readUTF());
      int s = dis.readInt();

      for(int i = 0; i < s; ++i) {
         Pair p = new Pair(dis.readUTF(), dis.readUTF());
         p.setSection(dis.readUTF());
         p.setType(dis.readUTF());
         p.setTransientValue(dis.readBoolean());
         sf.addFilter(p);
      }

      return sf;
   }

   /**
    * Used before every writeUTF of an optional string, since writeUTF cannot take null. A null is
    * written as "" and reads back as "".
    */
   static String nonNull(String val) {
      return val == null?"":val;
   }

   public NamedEntry3[] getEntries() {
      return this.entries;
   }

   public NavSession getZoneInfo() {
      return this.zoneInfo;
   }

   public NavEvent getContextInfo() {
      return this.contextInfo;
   }

   public NavInvocationEvent getImageInfo() {
      return this.imageInfo;
   }

   public CouponActionEvent getMapInfo() {
      return this.mapInfo;
   }

   public AsrEvent getTrafficInfo() {
      return this.trafficInfo;
   }

   public Vector getPairList() {
      return this.pairList;
   }

   public String getTitleText() {
      return this.titleText;
   }

   public UserActionEvent getAdInfo() {
      return this.adInfo;
   }

   public Position getMetaInfo() {
      return this.metaInfo;
   }

   public byte getMessageType() {
      return this.messageType;
   }

   public void setScoreA(float scoreA) {
      this.scoreA = scoreA;
   }

   public void setWidthX(int widthX) {
      this.widthX = widthX;
   }

   public void setEventTime(long eventTime) {
      this.eventTime = eventTime;
   }

   public void setLocationInfo(GeoPoint locationInfo) {
      this.locationInfo = locationInfo;
   }

   public void setSearchFilter(SearchFilter filter) {
      this.searchFilter = filter;
   }

   public void setRouteInfo(SearchPayload routeInfo) {
      this.routeInfo = routeInfo;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setPairList(Vector pairList) {
      this.pairList = pairList;
   }

   /**
    * Apart from parsing, this is the only way rawData is filled. The location is packed by
    * ScaleUtils.packLocation and written ahead of the entries in type 13 records.
    */
   public void setEntries(GpsLocation location, NamedEntry3[] entries) {
      this.rawData = ScaleUtils.packLocation(location);
      this.entries = entries;
   }

   public void setTrafficInfo(AsrEvent trafficInfo) {
      this.trafficInfo = trafficInfo;
   }

   public void setZoneInfo(NavSession zoneInfo) {
      this.zoneInfo = zoneInfo;
   }

   public void setImageInfo(NavInvocationEvent imageInfo) {
      this.imageInfo = imageInfo;
   }

   public void setAdInfo(UserActionEvent adInfo) {
      this.adInfo = adInfo;
   }

   public void setMapInfo(CouponActionEvent mapInfo) {
      this.mapInfo = mapInfo;
   }

   public void setMetaInfo(Position metaInfo) {
      this.metaInfo = metaInfo;
   }

   public void setPrimaryBody(SearchParams3 q) {
      this.primaryBody = q;
   }

   public void setContextInfo(NavEvent contextInfo) {
      this.contextInfo = contextInfo;
   }

   public void setMapPoint(TrackEncoder mapPoint) {
      this.mapPoint = mapPoint;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public SearchParams3 getPrimaryBody() {
      return this.primaryBody;
   }

   public void setScoreB(float scoreB) {
      this.scoreB = scoreB;
   }

   public void setWidthY(int widthY) {
      this.widthY = widthY;
   }

   public void setQuery(String query) {
      this.query = query;
   }

   public void setSecondaryBody(SearchParams3 q) {
      this.secondaryBody = q;
   }

   public SearchFilter getSearchFilter() {
      return this.searchFilter;
   }

   public void setScale(int scale) {
      this.scale = scale;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setTertiaryBody(SearchParams3 tertiaryBody) {
      this.tertiaryBody = tertiaryBody;
   }

   public SearchParams3 getSecondaryBody() {
      return this.secondaryBody;
   }

   public void setRank(int rank) {
      this.rank = rank;
   }

   public void setAltText(String altText) {
      this.altText = altText;
   }

   public void setExtraText(String extraText) {
      this.extraText = extraText;
   }

   public void setTitleText(String title) {
      this.titleText = title;
   }

   /**
    * Two messages that both carry contextInfo are compared by it; otherwise only the same instance
    * is equal. For example, two parsed type 15 records with equal NavEvents are equal even when
    * their session ids differ.
    */
   @Override
   public boolean equals(Object obj) {
      if(obj instanceof SyncMessage) {
         SyncMessage other = (SyncMessage)obj;
         if(this.getContextInfo() != null && other.getContextInfo() != null) {
            return this.getContextInfo().equals(other.getContextInfo());
         } else {
            return super.equals(obj);
         }
      } else {
         return false;
      }
   }

   /**
    * Hashes by contextInfo when present and by identity otherwise, the same split equals uses.
    */
   @Override
   public int hashCode() {
      return this.getContextInfo() != null?this.getContextInfo().hashCode():super.hashCode();
   }

   public SearchParams3 getTertiaryBody() {
      return this.tertiaryBody;
   }

   public String getLabel() {
      return this.label;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public String getQuery() {
      return this.query;
   }

   public long getEventTime() {
      return this.eventTime;
   }

   public int getWidthX() {
      return this.widthX;
   }

   public int getWidthY() {
      return this.widthY;
   }

   public String getDescription() {
      return this.description;
   }

   public int getScale() {
      return this.scale;
   }

   public float getScoreA() {
      return this.scoreA;
   }

   public float getScoreB() {
      return this.scoreB;
   }

   public int getSessionId() {
      return this.sessionId;
   }

   public long getTimeStamp() {
      return this.timeStamp;
   }

   public long getExpireTime() {
      return this.expireTime;
   }

   public TrackEncoder getMapPoint() {
      return this.mapPoint;
   }

   /**
    * Writes the header and then the body chosen by messageType, mirroring fromBytes, and types
    * with no branch produce just the 21-byte header. A type 8 message with a 10-byte payload
    * yields 21 + 8 + 4 + 4 + 10 + 4 + 4 = 55 bytes. Fields a type needs, such as payload for types
    * 8, 9 and 23, must be set, since any exception is logged and gives null.
    */
   public byte[] toBytes() {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      byte[] result;
      try {
         dos.writeByte(this.messageType);
         dos.writeInt(this.sessionId);
         dos.writeLong(this.timeStamp);
         dos.writeLong(this.expireTime);
         // The same ten types that fromBytes sends to the primary-body branch. The two lists must
         // stay identical, or records of these types are read with the wrong layout.
         if(this.messageType != 2 && this.messageType != 6 && this.messageType != 5 && this.messageType != 3 && this.messageType != 4 && this.messageType != 11 && this.messageType != 19 && this.messageType != 18 && this.messageType != 12 && this.messageType != 21) {
            if(this.messageType == 8) {
               dos.writeLong(this.eventTime);
               dos.writeInt(this.widthX);
               dos.writeInt(this.payload.length);
               dos.write(this.payload);
               dos.writeInt(this.scale);
               dos.writeFloat(this.scoreA);
            } else if(this.messageType == 7) {
               dos.writeLong(this.eventTime);
               dos.writeUTF(nonNull(this.label));
               this.writeQuery(dos, this.secondaryBody);
               this.writeQuery(dos, this.tertiaryBody);
            } else if(this.messageType == 23) {
               dos.writeLong(this.eventTime);
               dos.writeInt(this.widthX);
               dos.writeInt(this.payload.length);
               dos.write(this.payload);
               this.writeQuery(dos, this.primaryBody);
            } else if(this.messageType == 9) {
               dos.writeLong(this.eventTime);
               dos.writeInt(this.widthX);
               dos.writeInt(this.widthY);
               dos.writeInt(this.payload.length);
               dos.write(this.payload);
               dos.writeUTF(nonNull(this.description));
               dos.writeInt(this.scale);
               dos.writeFloat(this.scoreA);
               dos.writeFloat(this.scoreB);
               this.writePairs(dos, this.pairList);
            } else if(this.messageType == 1) {
               dos.writeUTF(nonNull(this.query));
               this.writeSearchFilter(dos, this.searchFilter);
               // fromBytes checks the same retry count, so both sides must see it on the same side
               // of 5 for the fields below to line up.
               if(NavCore.getInstance().getRetryCount() > 5) {
                  dos.writeUTF(nonNull(this.extraText));
                  dos.writeBoolean(this.locationInfo != null);
                  if(this.locationInfo != null) {
                     dos.writeDouble(this.locationInfo.lat);
                     dos.writeDouble(this.locationInfo.lon);
                  }

                  // The route flag is written before altText and its payload after it, which is
                  // the order fromBytes reads them.
                  dos.writeBoolean(this.routeInfo != null);
                  dos.writeUTF(nonNull(this.altText));
                  if(this.routeInfo != null) {
                     dos.writeUTF(nonNull(this.routeInfo.getName()));
                     dos.writeInt(this.routeInfo.getData().length);
                     dos.write(this.routeInfo.getData());
                  }
               }
            } else if(this.messageType == 10) {
               this.writeRouteStart(dos, this.mapPoint);
            } else if(this.messageType == 13) {
               this.writeEntries(dos);
            } else if(this.messageType == 14) {
               // Types 14 to 17 and 20 delegate their body to static writers on the event classes,
               // whose readFrom counterparts fromBytes calls.
               NavSession.writeTo(dos, this.zoneInfo);
            } else if(this.messageType == 15) {
               NavEvent.writeTo(dos, this.contextInfo);
            } else if(this.messageType == 16) {
               NavInvocationEvent.write(dos, this.imageInfo);
            } else if(this.messageType == 17) {
               CouponActionEvent.write(dos, this.mapInfo);
            } else if(this.messageType == 20) {
               AsrEvent.write(dos, this.trafficInfo);
            } else if(this.messageType == 22) {
               dos.writeUTF(nonNull(this.titleText));
               this.writeQuery(dos, this.primaryBody);
            }
         } else {
            this.writeQuery(dos, this.primaryBody);
         }

         dos.flush();
         result = baos.toByteArray();
         return result;
      } catch (Exception ex) {
         Log2.logException(ex);
         result = null;
      } finally {
         try {
            if(dos != null) {
               dos.close();
            }

            if(baos != null) {
               baos.close();
            }
         } catch (IOException ignored) {
            ;
         }

      }

      return result;
   }

   public String getAltText() {
      return this.altText;
   }

   public int getRank() {
      return this.rank;
   }

   public GeoPoint getLocationInfo() {
      return this.locationInfo;
   }

   public SearchPayload getRouteInfo() {
      return this.routeInfo;
   }

   public String getExtraText() {
      return this.extraText;
   }

   public byte[] getRawData() {
      return this.rawData;
   }
}
