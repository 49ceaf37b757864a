/*
 * Hands out stream and HTTP connections, and before each one makes an access point from the
 * request's "default_apn" list the device's preferred APN, using the telephony carriers provider.
 * applyDefaultApn looks for a carrier row that matches the first list entry by apn name and
 * credentials. When none matches, it inserts one built from the current cell's country and network
 * codes, then switches the preferred APN to that row. The earlier preferred id, the current
 * default id and the id of any row this handler inserted are kept in fields across calls, so
 * shutdown can delete the inserted row and restore the earlier preference. shutdown clears the
 * context, so it must be the last call.
 */
package evridor.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.IOException;
import java.net.UnknownHostException;

public class ConnectionHandler implements ConnectionFactory {

    /**
     * Entry most recently applied by applyDefaultApn; cleared by shutdown.
     */
    private QueryParams2 defaultApn;

    private Context context;

    private final Uri carriersUri = Uri
            .parse("content://telephony/carriers");

    private final Uri preferApnUri = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Carrier row id made preferred for connections; -1 until applyDefaultApn first runs or when
     * no row could be found or made.
     */
    private int defaultApnId = -1;

    /**
     * Preferred APN id that was in place before this handler changed it, restored by shutdown; -1
     * until recorded.
     */
    private int originalApnId = -1;

    /**
     * Id of the row inserted by findOrCreateApnId, or -1; shutdown deletes the default row only
     * when it equals this id.
     */
    private int createdApnId = -1;

    /**
     * When true, createStream returns an HttpConnection instead of a socket connection.
     */
    private boolean useAlternate = false;

    public ConnectionHandler(Context context, boolean useAlternate) {
        this.useAlternate = useAlternate;
        this.context = context;
    }

    public ConnectionHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns the id of a carrier row matching defaultApn, inserting a new row when findApnId
     * finds none; returns -1 when nothing is found and no row can be made.
     */
    private int findOrCreateApnId(QueryParams2 defaultApn) {
        ContentValues values;
        Cursor c;
        int id = findApnId(defaultApn);
        if (id == -1) {
            // A row is inserted only when the cell tracker reports status 1 and has a result;
            // otherwise the -1 from the lookup is returned.
            if (CellInfoTracker.getInstance(context).getStatus() == 1) {
                ContentResolver resolver = context.getContentResolver();
                values = new ContentValues();
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                IntRange mcmc = CellInfoTracker.getInstance(context).getResult();
                if (mcmc == null) {
                    return -1;
                }
                // The range's start and end serve as country and network codes; for start 310 and
                // end 260 the row gets mcc "310", mnc "260" and numeric "310260".
                String mcc = String.valueOf(mcmc.getStart()); // mobile country
                // code;
                String mnc = String.valueOf(mcmc.getEnd()); // mobile network
                // code;
                String name = tm.getSimOperatorName() + "_GPS";
                // The entry's getters map to carrier columns (name to apn, title to user,
                // description to password, key to proxy, secret to port), the same columns
                // matchesApn compares, so later lookups find this row.
                values.put("name", name);
                values.put("apn", defaultApn.getName());
                values.put("mcc", mcc);
                values.put("mnc", mnc);
                values.put("numeric", mcc + mnc);
                values.put("user", defaultApn.getTitle());
                values.put("password", defaultApn.getDescription());
                values.put("proxy", defaultApn.getKey());
                values.put("port", defaultApn.getSecret());
                Uri newRow;
                try {
                    newRow = resolver.insert(carriersUri, values);
                    if (newRow == null) {
                        return id;
                    }
                    // The inserted row is queried back to read its _id, which is also kept in
                    // createdApnId so shutdown knows this handler owns the row.
                    c = resolver.query(newRow, null, null, null, null);
                    if (c == null) {
                        return id;
                    }
                    final int idIndex = c.getColumnIndex("_id");
                    c.moveToFirst();
                    id = c.getShort(idIndex);
                    createdApnId = id;
                    c.close();
                } catch (Exception e) {
                    Log2.logException(e, 1125899906842624L);
                }
            }
        }
        return id;
    }

    /**
     * Does nothing for -1 or when id is already preferred; otherwise saves the current preferred
     * id in originalApnId before writing the new one.
     */
    private void setPreferredApn(int id) {
        if (id == -1) {
            return;
        }
        int curId = getPreferredApnId();
        if (curId != id) {
            originalApnId = curId;
            ContentValues values = new ContentValues();
            values.put("apn_id", id);
            ContentResolver resolver = context.getContentResolver();
            try {
                resolver.update(preferApnUri, values, null, null);
            } catch (Exception e) {
                Log2.logException(e, 1125899906842624L);
            }
        }
    }

    /**
     * Uses only the first list entry. The first call records the current preferred id in both
     * originalApnId and defaultApnId; later calls skip this, so the saved original stays the one
     * from before any change.
     */
    private void applyDefaultApn(QueryParams2[] apnList) {
        if (apnList != null && apnList[0] != null) {
            if (originalApnId == -1 && defaultApnId == -1) {
                originalApnId = getPreferredApnId();
                defaultApnId = originalApnId;
            }
            defaultApn = apnList[0];
            defaultApnId = findOrCreateApnId(defaultApn);
            Log2.log("ConnectionHandler.java: defaultAPN is "
                    + defaultApn.getName());
            setPreferredApn(defaultApnId);
        }
    }

    /**
     * Moves the cursor to pos and compares four credential columns. A null entry field matches a
     * null or empty column, and a non-null one must be equal: title null with user "" matches, but
     * title "" with user null does not.
     */
    private boolean matchesApn(Cursor c, QueryParams2 apn, int pos) {
        c.moveToPosition(pos);

        String title = apn.getTitle();
        String titleInDB = c.getString(c.getColumnIndex("user"));
        boolean isTitleSame = title == null ? (titleInDB == null || titleInDB
                .length() == 0) : title.equals(titleInDB);

        String description = apn.getDescription();
        String descriptionInDB = c
                .getString(c.getColumnIndex("password"));
        boolean isDescriptionSame = description == null ? (descriptionInDB == null || descriptionInDB
                .length() == 0) : description.equals(descriptionInDB);

        String secret = apn.getSecret();
        String secretInDB = c.getString(c.getColumnIndex("port"));
        boolean isSecretSame = secret == null ? (secretInDB == null || secretInDB
                .length() == 0) : secret.equals(secretInDB);

        String key = apn.getKey();
        String keyInDB = c.getString(c.getColumnIndex("proxy"));
        boolean isKeySame = key == null ? (keyInDB == null || keyInDB.length() == 0)
                : key.equals(keyInDB);

        return isTitleSame && isDescriptionSame && isSecretSame && isKeySame;
    }

    /**
     * Reads the _id of the preferred APN row. Returns -1 when the query gives no cursor, or when
     * the cursor is empty, where moveToFirst fails and getShort throws the caught exception.
     */
    private int getPreferredApnId() {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(preferApnUri, null, null, null, null);
        Short id = new Short((short) -1);
        if (c == null) {
            return id;
        }
        c.moveToFirst();
        try {
            int idInDB = c.getColumnIndex("_id");
            id = new Short(c.getShort(idInDB));
        } catch (CursorIndexOutOfBoundsException e) {
            Log2.logException(e, 1125899906842624L);
        }
        c.close();
        return id.shortValue();
    }

    /**
     * <b>Note:</b> This method will NOT create APN. Use findOrCreateApnId()
     * instead.
     *
     * @param defaultApn
     * @return APN ID
     */
    private int findApnId(QueryParams2 defaultApn) {
        // Scans the carrier rows for the first whose apn column equals the entry's name and whose
        // credentials pass matchesApn. Returns -1 on no match, no cursor or an empty cursor.
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(carriersUri, null, null, null, null);
        Short id = new Short((short) -1);
        if (c == null) {
            return id;
        }
        try {
            c.moveToFirst();
            int nameInDB = c.getColumnIndex("apn");
            String name = defaultApn.getName();
            do {
                if (name.equals(c.getString(nameInDB))
                        && matchesApn(c, defaultApn, c.getPosition())) {
                    int idInDB = c.getColumnIndex("_id");
                    id = new Short(c.getShort(idInDB));
                    break;
                }
            } while (c.moveToNext());
        } catch (CursorIndexOutOfBoundsException e) {
            Log2.logException(e, 1125899906842624L);
        }
        c.close();
        return id.shortValue();
    }

    private void deleteApn(int apnId) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(carriersUri, "_id = " + apnId, null);
    }

    @Override
    public StreamConnection createStream(ConnectionParams parmas)
            throws IOException {
        // Every stream request applies the default APN before the connection is built.
        final QueryParams2[] dAPNList = (QueryParams2[]) parmas
                .getParamObject("default_apn");
        applyDefaultApn(dAPNList);
        if (useAlternate) {
            return new HttpConnection(parmas, this.context);
        }

        // A non-empty TLSMODE parameter selects a TLS socket; an absent or empty one gives a plain
        // socket.
        String tlsMode = parmas.getParam("TLSMODE");
        if (tlsMode != null && !"".equals(tlsMode)) {
            return new SecureSocketConnection(parmas, this.context);
        }

        return new SocketConnection2(parmas, this.context);
    }

    @Override
    public void shutdown() {
        // Deletes the default row only when this handler inserted it and it differs from the
        // original, then restores the original. context is cleared, so the handler cannot be used
        // afterwards.
        if (originalApnId != -1 && defaultApnId != -1) {
            if (originalApnId != defaultApnId && defaultApnId == createdApnId) {
                deleteApn(defaultApnId);
            }
            setPreferredApn(originalApnId);
        }
        defaultApn = null;
        context = null;
    }

    @Override
    public com.jalnetec.pal.connection.HttpConnection createHttpConnection(
            ConnectionParams parmas) throws IOException {
        final QueryParams2[] dAPNList = (QueryParams2[]) parmas
                .getParamObject("default_apn");
        applyDefaultApn(dAPNList);

        // Fails early with UnknownHostException when no network reports itself connected; one
        // connected network of any kind is enough.
        ConnectivityManager m = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;

        NetworkInfo[] infos = m.getAllNetworkInfo();
        if (infos != null) {
            for (NetworkInfo info : infos) {
                connected = connected
                        || info.isConnected();
            }
        }

        if (!connected) {
            throw new UnknownHostException("No network available");
        }
        return new HttpConnection2(parmas, context);
    }

}
