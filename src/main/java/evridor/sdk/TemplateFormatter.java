/*
 * Fetches external-app descriptions through a metadata query and uses them for launch URLs and
 * icon lookups. register hands the query to a RequestFactoryBase created with this object, and
 * onResult stores the returned apps. Until that reply arrives, lookup returns null and format
 * returns an empty string. format finds an app by the pair group's name, appends its URL, then
 * appends its argument template with tokens filled from the location, device data, label and
 * pairs.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.KeyValuePair;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PairGroup;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import java.util.Vector;

public class TemplateFormatter extends ResourceProvider implements SearchResultListener4 {
	private Vector entries;

	/**
	 * A null template returns null, and pairs must not be null. Location tokens are replaced only
	 * when a location is given; language, platform, carrier and label follow, then "$" plus each
	 * pair key, replaced by its value in the pairs' order.
	 */
	private String replaceTokens(String template, String name, Location2 location, PairGroup pairs) {
		String strTemp = template;

		if (strTemp != null) {
			if (location != null) {
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPSstreet", location.getStreet());
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPScity", location.getCity());
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPSstate", location.getState());
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPSzip", location.getPostalCode());
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPSlat", String.valueOf(location.getLatitude()));
				strTemp = StringUtil2.replaceAll3(strTemp, "$GPSlong", String.valueOf(location.getLongitude()));
			}

			strTemp = StringUtil2.replaceAll3(strTemp, "$GPSlang", NavCore.getInstance().getLanguage());
			strTemp = StringUtil2.replaceAll3(strTemp, "$GPSplatform", NavCore.getInstance().getDataSnapshot()
				.getPlatformName());
			strTemp = StringUtil2.replaceAll3(strTemp, "$GPScarrier", NavCore.getInstance().getDataSnapshot()
				.getCarrier());
			strTemp = StringUtil2.replaceAll3(strTemp, "$GPSPOIlabel", StringUtil2.nullToEmpty(name));

			Vector items = pairs.getPairs();

			for (int i = 0; i < items.size(); i++) {
				strTemp = StringUtil2.replaceAll3(strTemp, "$" + ((Pair) items.elementAt(i)).getKey(), ((Pair) items
					.elementAt(i)).getValue());
			}
		}

		return strTemp;
	}

	/**
	 * Each element's toString becomes one name pair in the contents; a null vector gives empty
	 * contents.
	 */
	private ExtAppContents createNameParams(Vector vec) {
		ExtAppContents ret = new ExtAppContents();

		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				ret.addPair(SearchXmlCodec.toAttribute(new Pair("name", vec.elementAt(i).toString())));
			}
		}

		return ret;
	}

	/**
	 * Matches names ignoring case and returns the first hit; entries with no name are skipped, and
	 * null comes back while nothing is loaded.
	 */
	private ExternalApp findEntry(String id) {
		if (entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				String key = ((ExternalApp) entries.elementAt(i)).getName();

				if (key != null && key.equalsIgnoreCase(id)) {
					return (ExternalApp) entries.elementAt(i);
				}
			}
		}

		return null;
	}

	@Override
	public KeyValuePair lookup(String id) {
		ExternalApp entry = findEntry(id);
		IconLocation iconLoc = null;

		// Null unless the entry exists and has an icon, in which case the pair holds the icon's
		// name and description.
		if (entry != null) {
			iconLoc = entry.getIcon();

			if (iconLoc != null) {
				return new KeyValuePair(iconLoc.getName(), iconLoc.getDescription());
			}
		}

		return null;
	}

	@Override
	public String format(PairGroup pairs, Location2 location, String name) {
		ExternalApp entry = findEntry(pairs.getName());
		UrlArgsTemplate tpl;

		StringBuffer retbuf = new StringBuffer();
		String strRet = null;

		// A missing URL or template is simply left out, so an unknown app name yields an empty
		// string.
		if (entry != null) {
			UrlValue urlinfo = entry.getUrl();

			if (urlinfo != null) {
				retbuf.append(urlinfo.getValue());
			}

			tpl = entry.getUrlArgsTemplate();

			if (tpl != null) {
				// Get the arguments
				strRet = tpl.getTemplate();
				strRet = replaceTokens(strRet, name, location, pairs);
				if (strRet != null) {
					retbuf.append(strRet);
				}
			}
		}

		return retbuf.toString();
	}

	@Override
	public void register(NamedList list) {
		RequestFactoryBase factory = RequestFactoryBase.create(this, NavCore.getInstance().getNativeBridge());

		MetadataSourceQuery input = new MetadataSourceQuery();

		input.setQuery(createNameParams(list.getItems()));
		input.setLanguage(list.getName());
		factory.handle(input);
	}

	@Override
	public void onResult(MetadataSourceReply model, RequestFactoryBase factory) {
		// A reply without content keeps the entries loaded earlier.
		ExtAppList result = model.getContent();

		if (result != null) {
			entries = result.getItems();
		}
	}

	/**
	 * Cancellations, errors and timeouts are ignored, leaving any earlier entries in place.
	 */
	@Override
	public void onRequestCancelled(RequestHandle request) {
	}

	@Override
	public void onRequestComplete(RequestHandle request) {
	}

	@Override
	public void onRequestError(NBException e, RequestHandle request) {
	}

	@Override
	public void onRequestProgress(int percentage, RequestHandle request) {
	}

	@Override
	public void onRequestStart(RequestHandle request) {
	}

	@Override
	public void onRequestTimedOut(RequestHandle request) {
	}
}
