package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

/**
 * SdkDocs: Transaction event type.<br>
 * <p>
 * SdkDocs: This class represents a &lt;transaction-event&gt; element.
 */
public class TransactionEvent
{

    private static final int TYPE_QUERY                      = 101;
    private static final int TYPE_REPLY                      = 127;


    /**
     * A null field means the attribute is absent, and both serializers then leave it out, except
     * query-name and target-name in toXmlString.
     */
    private Long                queryPackingTime;
    private Long                replyUnpackingTime;
    private Long                transactionTime;
    /**
     * urlText holds a number, read and written as a little-endian long.
     */
    private Long                urlText;    
    private String              queryName;
    private String              targetName;    
    private byte[]              transactionId;


    /**
     * SdkDocs: Constructs a TransactionEvent from a node instance.
     * @param node the Node instance
     * @return the new TransactionEvent, or null if node is null
     */
    public static TransactionEvent fromElement(Node node)
    {
        if (node == null)
        {
            return null;
        }

        // query-name and target-name are always set, to an empty string when missing; every other
        // field stays null unless its attribute is present.
        TransactionEvent transactionEvent = new TransactionEvent();

        // query-name
        transactionEvent.setQueryName(StringAttributes.getStringOrEmpty(node, "query-name"));

        // query-packing-time, optional
        if (node.hasAttribute("query-packing-time"))
        {
            transactionEvent.setQueryPackingTime(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "query-packing-time")));
        }

        // reply-unpacking-time, optional
        if (node.hasAttribute("reply-unpacking-time"))
        {
            transactionEvent.setReplyUnpackingTime(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "reply-unpacking-time")));
        }

        // target-name
        transactionEvent.setTargetName(StringAttributes.getStringOrEmpty(node, "target-name"));

        // transaction-id, optional
        if (node.hasAttribute("transaction-id"))
        {
            // The attribute's raw bytes are stored as they are.
            transactionEvent.setTransactionId(node.getAttribute("transaction-id"));
        }

        // transaction-time, optional
        if (node.hasAttribute("transaction-time"))
        {
            transactionEvent.setTransactionTime(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "transaction-time")));
        }     

        // url-text, optional
        if (node.hasAttribute("url-text"))
        {
            transactionEvent.setUrlText(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "url-text")));
        }

        return transactionEvent;
    }

    /**
     * SdkDocs: Gets the query name.
     * @return the query-name value, or null if not set
     */
    public String getQueryName()
    {
        return queryName;
    }

    /**
     * SdkDocs: Sets the query-packing-time value.
     * 
     * @param val The query-packing-time value.
     * @see #getQueryPackingTime()
     */
    public void setQueryPackingTime(Long val)
    {
    	this.queryPackingTime = val;
    }
    
    /**
     * SdkDocs: Sets the query-name value.
     * 
     * @param val The query-name value
     * @see #getQueryName()
     */
    public void setQueryName(String val)
    {
    	this.queryName = val;
    }

    /**
     * SdkDocs: Sets the transaction-id value.
     * @param val The transaction-id value
     * @see #getTransactionId()
     */   
    public void setTransactionId(byte[] val)
    {
    	this.transactionId = val;
    }
    
    /**
     * SdkDocs: Gets the query packing time.
     * @return the query-packing-time value, or null if not set
     */  
    public Long getQueryPackingTime()
    {
    	return this.queryPackingTime;
    }

    /**
     * SdkDocs: Sets the reply-unpacking-time value.
     * 
     * @param val The reply-unpacking-time value.
     * @see #getReplyUnpackingTime()
     */
    public void setReplyUnpackingTime(Long val)
    {
    	this.replyUnpackingTime = val;
    }
    
    /**
     * SdkDocs: Sets the target-name value.
     * 
     * @param val The target-name value.
     * @see #getTargetName()
     */
    public void setTargetName(String val )
    {
    	this.targetName = val;
    }
    
    /**
     * SdkDocs: Gets the reply unpacking time.
     * @return the reply-unpacking-time value, or null if not set
     */  
    public Long getReplyUnpackingTime()
    {
    	return this.replyUnpackingTime;
    }
  
    /**
     * SdkDocs: Gets the target name.
     * @return the target-name value, or null if not set
     */  
    public String getTargetName()
    {
    	return this.targetName;
    }

    /**
     * SdkDocs: Sets the transaction-time value.
     * 
     * @param val The transaction-time value.
     * @see #getTransactionTime()
     */
    public void setTransactionTime(Long val )
    {
    	this.transactionTime = val;
    }

    /**
     * SdkDocs: Sets the url-text value.
     * 
     * @param val The url-text value.
     * @see #getUrlText()
     */
    public void setUrlText(Long val )
    {
    	this.urlText = val;
    }

    /**
     * SdkDocs: Gets the transaction id.
     * @return the transaction-id value, or null if not set
     */  
    public byte[] getTransactionId()
    {
    	return transactionId;
    }

    /**
     * SdkDocs: Gets the transaction time.
     * @return the transaction-time value, or null if not set
     */  
    public Long getTransactionTime()
    {
    	return transactionTime;
    }

    /**
     * SdkDocs: Gets the url-text.
     * @return the url-text value, or null if not set
     */  
    public Long getUrlText()
    {
    	return urlText;
    }
    
    /**
     * SdkDocs: Serializes back to a Node instance.
     * @return the equivalent Node instance
     */
    public ElementWrapper toXmlNode()
    {
        // Writes only non-null fields, so a node built by fromElement keeps query-name and
        // target-name even when they are empty.
        ElementWrapper node = new ElementWrapper("transaction-event");
        
        if (this.queryName != null) 
        {
        	StringAttributes.setString(node, "query-name", this.queryName);
        }

        if (this.queryPackingTime != null) 
        {
        	LittleEndianLongAttributes.setLittleEndianLong(node, "query-packing-time", this.queryPackingTime.longValue());
        }
        
        if (this.replyUnpackingTime != null) 
        {
        	LittleEndianLongAttributes.setLittleEndianLong(node, "reply-unpacking-time", this.replyUnpackingTime.longValue());
        }
        
        if (this.targetName != null) 
        {
        	StringAttributes.setString(node, "target-name", this.targetName);
        }

        if (this.transactionId != null) 
        {
        	node.setAttribute("transaction-id", this.transactionId);
        }
        
        if (this.transactionTime != null) 
        {
        	LittleEndianLongAttributes.setLittleEndianLong(node, "transaction-time", this.transactionTime.longValue());
        }
        
        if (this.urlText != null) 
        {
        	LittleEndianLongAttributes.setLittleEndianLong(node, "url-text", this.urlText.longValue());
        }
        
        return node;
    }

    /*
     * Serializes back to an XML string.
     * 
     * @return the equivalent xml string
     */
	 public String toXmlString() {
		// query-name and target-name are always emitted, empty when null; the other elements
		// appear only when set, in this fixed order.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<transaction-event attribute=\"false\">");
		if (this.queryName != null) {
			buffer.append("<query-name attribute=\"true\" type=\"string\">");
			buffer.append(this.queryName);
		} else {
			buffer.append("<query-name attribute=\"true\" type=\"string\">");
			buffer.append("");
		}
		buffer.append("</query-name>");

		if (this.queryPackingTime != null) {
			buffer
					.append("<query-packing-time attribute=\"true\" type=\"uint32\">");
			buffer.append(this.queryPackingTime.longValue());
			buffer.append("</query-packing-time>");
		}

		if (this.replyUnpackingTime != null) {
			buffer
					.append("<reply-unpacking-time attribute=\"true\" type=\"uint32\">");
			buffer.append(this.replyUnpackingTime.longValue());
			buffer.append("</reply-unpacking-time>");
		}

		if (this.targetName != null) {
			buffer.append("<target-name attribute=\"true\" type=\"string\">");
			buffer.append(this.targetName);
		} else {
			buffer.append("<target-name attribute=\"true\" type=\"string\">");
			buffer.append("");
		}
		buffer.append("</target-name>");

		if (this.transactionId != null) {
			String id = CodecUtils.toHex(this.transactionId);
			buffer.append("<transaction-id attribute=\"true\" type=\"binary\">");
			buffer.append(id);
			buffer.append("</transaction-id>");
		}

		if (this.transactionTime != null) {
			buffer
					.append("<transaction-time attribute=\"true\" type=\"uint32\">");
			buffer.append(this.transactionTime.longValue());
			buffer.append("</transaction-time>");
		}

		if (this.urlText != null) {
			buffer.append("<url-text attribute=\"true\" type=\"uint32\">");
			buffer.append(this.urlText.longValue());
			buffer.append("</url-text>");
		}

		buffer.append("</transaction-event>");

		return buffer.toString();
	}
    
}
