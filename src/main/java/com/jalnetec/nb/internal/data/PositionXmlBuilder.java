/*
 * Encodes a position as a position element whose variant attribute names the kind of fix and whose
 * single child carries its data. The fix type picks the branch, and the object is cast to the
 * matching class. A fix type that disagrees with the object's class therefore throws
 * ClassCastException.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.LocationFix;
import com.jalnetec.nb.data.LocationPoint;

import evridor.sdk.GeoPosition;
import evridor.sdk.GpsLocation;
import evridor.sdk.ResponseListener;
import evridor.sdk.ScaleUtils;

public class PositionXmlBuilder {
    public static ElementWrapper buildPosition(GeoPosition p) {
        ElementWrapper position = new ElementWrapper("position");
        ElementWrapper child;
        // Fix types other than 1 to 4 fall through the switch and return a position element with
        // no variant and no child.
        switch (p.getFixType()) {
            case 1:
                ResponseListener lp = (ResponseListener) p;
                StringAttributes.setString(position, "variant", "point");
                child = new ElementWrapper("point");
                position.addChild(child);
                DoubleAttributes.setDouble(child, "lat", lp.getLatitude());
                DoubleAttributes.setDouble(child, "lon", lp.getLongitude());
                break;
            case 2:
                GpsLocation gp = (GpsLocation) p;
                StringAttributes.setString(position, "variant", "gps");
                // The GPS branch leaves building the child element to ScaleUtils.toGpsMessage.
                position.addChild(ScaleUtils.toGpsMessage(gp));
                break;
            case 3:
                LocationPoint np = (LocationPoint) p;
                StringAttributes.setString(position, "variant", "network");
                child = new ElementWrapper("networklocation-position");
                DoubleAttributes.setDouble(child, "lat", np.getLatitude());
                DoubleAttributes.setDouble(child, "lon", np.getLongitude());
                // Network fixes also carry an accuracy and the fix's name as the sourcetype
                // attribute. Geographic fixes carry accuracy and a time instead.
                IntAttributes.setInt(child, "accuracy", np.getAccuracy());
                StringAttributes.setString(child, "sourcetype", np.getName());
                position.addChild(child);
                break;
            case 4:
                LocationFix nb2p = (LocationFix) p;
                StringAttributes.setString(position, "variant", "geographic-position");
                child = new ElementWrapper("geographic-position");
                DoubleAttributes.setDouble(child, "lat", nb2p.getLatitude());
                DoubleAttributes.setDouble(child, "lon", nb2p.getLongitude());
                IntAttributes.setInt(child, "accuracy", nb2p.getAccuracy());
                LongAttributes.setLong(child, "time", nb2p.getTime());
                position.addChild(child);
                break;
        }
        return position;
    }
}
