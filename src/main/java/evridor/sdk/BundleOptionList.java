/*
 * Parses a list of bundle options from a Node tree. Each bundle-option child becomes a
 * BundleOption holding a title, description, name, token, colon-separated region and feature
 * lists, and the PriceOption entries under its price-list. The largest token seen during parsing
 * is stored in the list. BundleOption keeps each raw list string together with its split array,
 * and both are updated by the same setter. It answers region and feature membership questions
 * case-insensitively.
 */
package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.internal.data.EventXmlCodec;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class BundleOptionList {
	/**
	 * One bundle entry. regions and featureCodes start as empty arrays and prices as an empty
	 * Vector, so the query methods work before any setter has run.
	 */
	public static class BundleOption {
		private int	token;
		private String regionsRaw;
		private String[] regions = new String[0];
		private Vector	prices = new Vector();
		private String description;
		private String featureCodesRaw;
		private String[] featureCodes = new String[0];
		private String title;
		private String name;

		public BundleOption() {
		}

		/**
		 * Leaves token, prices, regions and feature codes at their defaults.
		 */
		public BundleOption(String bundleTitle, String bundleDescription, String bundleName) {
			this.title = bundleTitle;
			this.description = bundleDescription;
			this.name = bundleName;
		}

		public String getRegionsRaw() {
			return regionsRaw;
		}

		public void setToken( int value ) {
			this.token = value;
		}

		public void setRegionsRaw( String regionsRaw ) {
			this.regionsRaw = regionsRaw;
			// The split array is rebuilt on every call, splitting on ':', so it always matches
			// regionsRaw.
			regions = StringUtil2.split( regionsRaw, ':', true );
		}

		/**
		 * Stores the caller's Vector itself, so later addPrice calls append to that same Vector.
		 */
		public void setPrices( Vector prices ) {
			this.prices = prices;
		}

		public void addPrice( PriceOption price ) {
			this.prices.addElement( price );
		}

		public void setDescription( String description ) {
			this.description = description;
		}

		public String[] getRegions() {
			return regions;
		}

		public int getToken() {
			return token;
		}

		public void setName( String name ) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setTitle( String title ) {
			this.title = title;
		}

		public String getName() {
			return name;
		}

		public void setFeatureCodesRaw( String featureCodesRaw ) {
			this.featureCodesRaw = featureCodesRaw;
			this.featureCodes = StringUtil2.split( featureCodesRaw, ':', true );
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Permissive by default: a null or empty region list, or a null or empty argument, counts
		 * as supported. Otherwise the argument must equal one entry, ignoring case. For example,
		 * regions {"US","CA"} accept "us" but reject "MX".
		 */
		public boolean supportsRegion( String region ) {
			if ( ( regions == null ) || ( regions.length == 0 ) || ( region == null ) ) {
				return true;
			}

			if ( region.length() == 0 ) {
				return true;
			}

			for ( int i = 0; i < regions.length; i++ ) {
				if ( region.equalsIgnoreCase( regions[ i ] ) ) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Unlike supportsRegion, an empty or null argument never matches, and with no feature
		 * codes nothing matches.
		 */
		public boolean hasFeature( String feature ) {
			if ( feature == null ) {
				return false;
			}

			if ( feature.length() == 0 ) {
				return false;
			}

			for ( int i = 0; i < featureCodes.length; i++ ) {
				if ( featureCodes[ i ].equalsIgnoreCase( feature ) ) {
					return true;
				}
			}

			return false;
		}

		public String[] getFeatureCodes() {
			return featureCodes;
		}

		public String getFeatureCodesRaw() {
			return featureCodesRaw;
		}

		public Vector getPrices() {
			return prices;
		}
	}

	/**
	 * One price entry. endDate stays 0 unless the source node has an enddate attribute.
	 * recommended and formattedText are set only from a recommended-option child.
	 */
	public static class PriceOption {
		private String data;
		private int endDate;
		private String type;
		private boolean recommended;
		private FormattedTextList formattedText;
		
		public PriceOption() {
			formattedText = null;
		}

		public PriceOption(String data, int endDate, String type) {
			this.data = data;
			this.endDate = endDate;
			this.type = type;
		}

		public String getData() {
			return data;
		}

		public void setData( String data ) {
			this.data = data;
		}

		public void setRecommended( boolean recommended ) {
			this.recommended = recommended;
		}

		public void setFormattedText( FormattedTextList textList ) {
			this.formattedText = textList;
		}

		public void setEndDate( int value ) {
			this.endDate = value;
		}

		public int getEndDate() {
			return endDate;
		}

		public void setType( String value ) {
			this.type = value;
		}

		public boolean isRecommended() {
			return recommended;
		}

		public String getType() {
			return type;
		}

		public FormattedTextList getFormattedText() {
			return formattedText;
		}
	}
	/**
	 * Largest token among the parsed bundles. It is 0 when there are no bundles or no token is
	 * above zero, and addBundle does not update it.
	 */
	private int maxToken = 0;
	private Vector bundles = new Vector();
	
	public static BundleOptionList parse( Node node ) {
		if ( node == null ) {
			return null;
		}

		BundleOptionList result = new BundleOptionList();

		Enumeration optionsEnum = node.getChildrenNamed( "bundle-option" );

		// Running maximum kept locally and copied into the result only after the loop.
		int maxToken = 0;

		while ( optionsEnum.hasMoreElements() ) {

			BundleOption bundle = new BundleOption();

			Node bundleNode = ( Node ) optionsEnum.nextElement();

			String title = StringAttributes.getStringOrEmpty( bundleNode, "title" );

			bundle.setTitle( title );

			String desc = StringAttributes.getStringOrEmpty( bundleNode, "description" );

			bundle.setDescription( desc );

			String name = StringAttributes.getStringOrEmpty( bundleNode, "name" );

			bundle.setName( name );

			String regions = StringAttributes.getStringOrEmpty( bundleNode, "region" );

			bundle.setRegionsRaw( regions );

			// The long is narrowed to int, which keeps only its low 32 bits.
			int token = ( int ) LittleEndianLongAttributes.getLittleEndianLong( bundleNode, "token" );

			bundle.setToken( token );
			if ( token > maxToken ) {
				maxToken = token;
			}

			// priceListNode is used without the null check that the recommended-option and
			// feature-list lookups have, so each bundle-option is expected to contain a
			// price-list.
			Node priceListNode = ChildLookup.getOnlyChild( bundleNode, "price-list" );

			Enumeration priceEnum = priceListNode.getChildrenNamed( "price-option" );

			while ( priceEnum.hasMoreElements() ) {

				Node priceNode = ( Node ) priceEnum.nextElement();

				PriceOption price = new PriceOption();

				String data = StringAttributes.getStringOrEmpty( priceNode, "data" );

				price.setData( data );

				// Only set when the attribute is present; otherwise the price keeps endDate 0.
				if ( priceNode.hasAttribute( "enddate" ) ) {
					int enddate = ( int ) LittleEndianLongAttributes.getLittleEndianLong( priceNode, "enddate" );

					price.setEndDate( enddate );
				}

				String type = StringAttributes.getStringOrEmpty( priceNode, "type" );

				price.setType( type );

				// The presence of a recommended-option child is enough to mark the price
				// recommended; its formatted-text child is optional.
				Node recommendedNode = ChildLookup.getOnlyChild( priceNode, "recommended-option" );
				if ( recommendedNode != null ) {
					price.setRecommended( true );

					Node formattedTextNode = ChildLookup.getOnlyChild( recommendedNode, "formatted-text" );
					if ( formattedTextNode != null ) {
						FormattedTextList textList = EventXmlCodec.parseFormattedText( formattedTextNode );

						price.setFormattedText( textList );
					}
				}
				bundle.addPrice( price );
			}

			// Without a feature-list, featureCodesRaw stays null and featureCodes stays the empty
			// array, so hasFeature returns false for every input.
			Node featuresNode = ChildLookup.getOnlyChild( bundleNode, "feature-list" );
			if ( featuresNode != null ) {

				String features = StringAttributes.getStringOrEmpty( featuresNode, "code" );

				bundle.setFeatureCodesRaw( features );
			}
			// Bundles are appended in document order.
			result.addBundle( bundle );

		}
		result.maxToken = maxToken;

		return result;
	}

	public Vector getBundles() {
		return bundles;
	}

	public void setBundles( Vector value ) {
		this.bundles = value;
	}

	public void addBundle( BundleOption b ) {
		bundles.addElement( b );
	}

	public int getMaxToken() {
		return maxToken;
	}
}
