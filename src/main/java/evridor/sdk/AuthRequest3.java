/*
 * Builds an authorization query from a LicenseRequest3 and turns the reply into a ResultGroup2.
 * fillQuery reads params3 to set the locale, transaction and subscriber attributes, at most one
 * license or opt-in operation, and the list-features, message, region and launch-region requests.
 * notifyResult parses the reply's status, messages, features and stored or subscribed message
 * headers into response, then hands the raw node to listener. The start, progress, error and
 * cancel callbacks run the superclass handler first and then forward to the same listener. With
 * FeatureFlags.flagFour set, both the query and the reply are also written to ApiLogger.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;
import java.util.Vector;

public class AuthRequest3 extends NetRequest {
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	
	/**
	 * Source of every value written by fillQuery; it is read again when logging.
	 */
	private LicenseRequest3 params3;
	private RequestListener3 listener;
	/**
	 * Null until notifyResult runs, then replaced by the ResultGroup2 built from each reply.
	 */
	private ResultGroup2 response;
	
	/**
	 * Translates a request type into the operation code passed to ApiLogger: 1 becomes 0, 2 stays
	 * 2, 3 becomes 1, 4 becomes 3 and 5 becomes 4; any other type gives -1. For example, type 3,
	 * which addLicenseOperation sends as add-feature, is logged as operation 1.
	 */
	private int mapAction(int action) {
		int operation = -1;
		switch (action) {
			case 1: operation = 0; break; 
			case 2: operation = 2; break;
			case 3: operation = 1; break;
			case 4: operation = 3; break;
			case 5: operation = 4; break;
		}
				
		return operation;
	}
	
	/**
	 * Appends the getType() value of each PriceOption in v, each followed by one space, so types A
	 * and B give "A B " with a trailing space; a null or empty vector gives an empty string.
	 */
	private String joinFeatureNames(Vector v) {
		StringBuffer names = new StringBuffer("");
		if (v != null && v.size() > 0) {
			BundleOptionList.PriceOption option;
			int size = v.size();
			for (int i = 0; i < size; ++i) {
				option = (BundleOptionList.PriceOption) v.elementAt(i);
				names.append(option.getType())
					.append(" ");
			}
		}
		return names.toString();
	}
	
	/**
	 * Creates one child of query for action 1 (bind-license with key), 3 (add-feature with name)
	 * or 4 (remove-feature with name); any other action, including 2, returns without adding
	 * anything.
	 */
	private void addLicenseOperation(byte action, ElementWrapper query) {
		ElementWrapper child;
		String attribute,
			value;
		
		if (action == 1) {
			child = new ElementWrapper("bind-license", query);
			attribute = "key";
			value = params3.getLicenseKey();
		} else if (action == 3) {
			child = new ElementWrapper("add-feature", query);
			attribute = "name";
			value = params3.getFeatureName();
		} else if (action == 4) {
			child = new ElementWrapper("remove-feature", query);
			attribute = "name";
			value = params3.getFeatureName();
		} else {
			return;
		}
		
		// Reached only from the three branches above, so child, attribute and value are always
		// assigned here.
		child.setAttributeText(attribute, value);
	}
	
	protected ResultGroup2 getResponse() {
		return response;
	}
	
	public AuthRequest3(LicenseRequest3 requestData, RequestListener3 contractor) {
		this.params3 = requestData;
		this.listener = contractor;
	}
	
	@Override
	public void fillQuery(ElementWrapper query) {
		// The request type decides which operation element, if any, follows the common attributes.
		byte action = params3.getType();
		
		query.setAttributeText("language", params3.getLocale());

		// Transaction id and subscriber key are optional: they are omitted when the message is
		// empty or the account id is null, while language is always set.
		if (!StringUtil2.isEmpty(params3.getMessage())) {
			query.setAttributeText("transactionid", params3.getMessage());
		}
		
		if (params3.getAccountId() != null) {
			query.setAttributeText("subscriberkey", params3.getAccountId());
		}
		
		if (action == 1
		 || action == 3
		 || action == 4) {
			addLicenseOperation(action, query);
		} else if (action == 5) {
			ElementWrapper optin = new ElementWrapper("save-optin-response", query);
			optin.setAttributeText("optin-type", params3.getOptInName());
			
			ElementWrapper message = new ElementWrapper("message-confirm", optin);
			message.setAttributeText("id", params3.getOptInPhone());
			message.setAttributeText("confirm-action", params3.getOptInEmail());
					
			action = params3.getResponseCode();
			addLicenseOperation(action, query);
		}			
		
		// list-features is always sent. When usage reporting is on, it carries its own
		// want-region-info child, and a second want-region-info is added at query level further
		// below.
		ElementWrapper listFeatures = new ElementWrapper("list-features");
		if (params3.isReportUsage()) {
			listFeatures.addChild(new ElementWrapper("want-region-info"));
		}
		query.addChild(listFeatures);

		// Status code and limit are both sent as the ts attribute and must be zero or more; a
		// negative value throws, leaving any elements added so far on query.
		if (params3.isEnabled()) {			
			if (params3.getStatusCode() < 0) {
				throw new IllegalArgumentException("Invalid timestamp");
			}
			
			ElementWrapper license = new ElementWrapper("want-license-message", query);
			IntAttributes.setInt(license, "ts", params3.getStatusCode());			
		}

		if (params3.isLimited()) {			
			if (params3.getLimit() < 0) {
				throw new IllegalArgumentException("Invalid timestamp");
			}
			
			ElementWrapper purchase =
				new ElementWrapper("want-purchase-message", query);	
			
            IntAttributes.setInt(purchase, "ts", params3.getLimit());
			// want marketing message?
			if (params3.isVerified()) {
				new ElementWrapper("want-marketing-message", purchase);
			}

			// want extended marketing message?
			if (params3.isValidated()) {
				new ElementWrapper("want-extended-marketing-message", purchase);
			}

			// want product description message?
			if (params3.isLocked()) {
				new ElementWrapper("want-product-description", purchase);
			}			
		}
		
		if (params3.isReportUsage()) {						
			query.addChild(new ElementWrapper("want-region-info"));			
		}		
		
		// The token is sent as country-info and must be exactly three characters long; any other
		// length throws.
		if (params3.hasToken()) {			
			String code = params3.getToken();
			if (code.length() != 3) {
				throw new IllegalArgumentException("Invalid Launch Region Code.");
			}
			
			ElementWrapper launchRegion = new ElementWrapper("launch-region-info", query);
			launchRegion.setAttributeText("country-info", params3.getToken());
		}
		
		// Logging uses the limit as the timestamp when purchase messages were requested, and the
		// status code otherwise. The key is the license key for type 1, WantPurchase or
		// WantLicense for type 2, and empty for other types.
		if (FeatureFlags.flagFour) {
			int timestamp = params3.isLimited()
				? params3.getLimit() 
				: params3.getStatusCode();
			
			String licenseKey = "";
			if (params3.getType() == 1) {
				licenseKey = params3.getLicenseKey();
			} else if (params3.getType() == 2) {
				licenseKey = params3.isLimited()
					? "WantPurchase"
					: "WantLicense";
			}
			
			ApiLogger.logAuthRequest(
				mapAction(params3.getType()), 
				licenseKey, timestamp, 
				params3.getLocale());
		}
	}

	@Override
	public void notifyStarted(RequestListener2 source) {	
		// The superclass handler runs first, then the caller's listener sees the same event; the
		// progress, error and cancel overrides keep this order.
		super.notifyStarted(source);
		listener.notifyStarted(source);		
	}

	@Override
	public void notifyProgress(RequestListener2 source, int value) {
		super.notifyProgress(source, value);
		listener.notifyProgress(source, value);
	}

	@Override
	public void notifyResult(RequestListener2 source, Node resp) {		
		// The status and end date arrive as long values and are narrowed to int.
		int status = (int) LittleEndianLongAttributes.getLittleEndianLong(resp, "status-code");
		response = new ResultGroup2(status);
		
		String tid = StringAttributes.getStringOrEmpty(resp, "transactionid");
		response.setName(tid);
		
		// Each message child becomes a ServerNotice extra, kept in document order.
		Enumeration notices = resp.getChildrenNamed("message");		
		while (notices.hasMoreElements()) {
			Node node = (Node)notices.nextElement();
			ServerNotice notice = NoticeParser.parseNotice(node);			
			response.addExtra(notice);
		}
		
		NamedEntry2 entry;
		// Each feature child becomes a NamedEntry2 holding its name, end date, type and whether it
		// has an external-app child; missing string attributes read as empty.
		Enumeration features = resp.getChildrenNamed("feature");
		while (features.hasMoreElements()) {			
			Node feature = (Node)features.nextElement();
			
			String name = StringAttributes.getStringOrEmpty(feature, "name");
			int enddate = (int) LittleEndianLongAttributes.getLittleEndianLong(feature, "enddate"); 

			String type = StringAttributes.getStringOrEmpty(feature, "type");
			boolean flag = ChildLookup.hasChild(feature, "external-app");
			entry = new NamedEntry2(name, enddate, type, flag);
						
			String buffer = StringAttributes.getStringOrEmpty(feature, "region");			
			// A non-empty region attribute is split on ':' into the entry's values; an empty one
			// leaves them unset.
			if (!buffer.equals("")) {
				entry.setValues(StringUtil2.split(buffer, ':', true));				
			}
			response.addItem(entry);
		}
		
		// Only the first client-stored-message is read, as the start point; any further ones are
		// ignored.
		features = resp.getChildrenNamed("client-stored-message");
		if (features.hasMoreElements()) {			
			Node first = (Node) features.nextElement();	
			
			if (first != null) {					
				response.setStartPoint(NoticeParser.parseNoticeHeader(first));
			}
		}
		
		// The end point comes from the subscribed-message child found by getOnlyChild; when that
		// returns null, the end point stays unset.
		Node second = ChildLookup.getOnlyChild(
			resp, "subscribed-message");
		
		if (second != null) {					
			response.setEndPoint(NoticeParser.parseNoticeHeader(second));
		}
		
		if (FeatureFlags.flagFour) {
			ResultGroup2 result = response;
			
			BundleOptionList metadata = null;		
			BundleOptionList.BundleOption option;
			BundleOptionList.PriceOption price;
			
			// For the end point, only the first bundle and its first price are logged, with 0 as
			// the first argument, and nothing is logged unless both lists are non-empty.
			AbstractRequest request = result.getEndPoint();
			if (request != null) {
				metadata = request.getMetadata();
				if (metadata != null && metadata.getBundles().size() > 0) {
					option = (BundleOptionList.BundleOption) metadata.getBundles().elementAt(0);
					if (option != null && option.getPrices().size() > 0) {
						price = (BundleOptionList.PriceOption) option.getPrices().elementAt(0);
						
						ApiLogger.logAuthReply2(
							0,
							(int) request.getRequestId(), 
							metadata.getMaxToken(), 
							option.getName(),
							option.getRegionsRaw(),
							option.getFeatureCodesRaw(),
							price.getType(),
							result.getKind());
					}
				}
			}
			
			// For the start point, every bundle is logged with 1 as the first argument, together
			// with the types of all its prices joined by joinFeatureNames.
			request = result.getStartPoint();
			if (request != null) {
				metadata = request.getMetadata();
				if (metadata != null) {
					Vector v = metadata.getBundles();
					int size = v.size();
					for (int i = 0; i < size; ++i) {
						option = (BundleOptionList.BundleOption) v.elementAt(i);
						ApiLogger.logAuthReply2(
							1, 
							(int) request.getRequestId(), 
							metadata.getMaxToken(), 
							option.getName(),
							option.getRegionsRaw(),
							option.getFeatureCodesRaw(),							
							joinFeatureNames(option.getPrices()),							
							result.getKind());						
					}
				}
			}
		}	
		
		// The listener is called only after response is complete, so it is notified after parsing
		// has finished.
		listener.notifyResult(source, resp);
	}

	@Override
	public void notifyError(RequestListener2 source, NBException reason) {
		super.notifyError(source, reason);
		listener.notifyError(source, reason);		
	}

	@Override
	public void notifyCancelled(RequestListener2 source) {
		super.notifyCancelled(source);
		listener.notifyCancelled(source);
	}

	@Override
	protected String getType() {
		return "auth";
	}
}
