package evridor.sdk;

import com.jalnetec.binary.CheckedTemplateException;
import com.jalnetec.binary.IntPacker;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateDecoder;
import com.jalnetec.binary.TemplateNotFoundException;
import com.jalnetec.io.AbstractByteReader;
import com.jalnetec.io.BufferedSource;
import com.jalnetec.io.CipherSource;
import com.jalnetec.io.EofException;
import com.jalnetec.io.ForwardingReader;
import com.jalnetec.io.IoStreamException;
import com.jalnetec.io.LengthLimitedReader;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;

/**
 * The {@code TpsReply} class reads a TPS response and reports it to the
 * queue that sent the request.
 */
public class TpsReply extends OperationResult {
	/**
	 * length, flags and status come from the reply header read in parse.
	 */
	private int          length;
	private byte         flags;
	private byte         status;
	
	// decoded document
	private Node         replyDocument;
	
	// exception
	private byte[]       errorData;
	private NBException  error;
	
	private RequestListener2      callback;
	private RouteSession requestQueue;
	private byte[]       requestBody;
	private LengthLimitedReader currentInput;
	
	/**
	 * Constructs a reply that carries an internal error.
	 */
	public TpsReply(NBException ex) {
		error = ex;
	}
	
	/**
	 * Constructs a TPS reply control for the message.
	 * 
	 * @param queue the receiver of the response
	 * @param uri the query data
	 */
	public TpsReply(RouteSession queue, byte[] uri) {
		requestQueue = queue;
		requestBody  = uri;
	}
	
	/**
	 * Wraps the response stream for decoding.
	 * 
	 * @param stream the response stream
	 * @return the input reader
	 */
	private AbstractByteReader wrapInput(AbstractByteReader stream) {
		// The header is looked up by the request body, decoded with the platform default charset.
		BufferedSource source = new BufferedSource(stream, requestQueue.getHeader(new String(requestBody)));
		ForwardingReader ins = new NotifyingInputStream(source);
		
		// When flag bit 0 is set, a variable-length number precedes the data; it is read and
		// dropped before CipherSource wraps the stream.
		if (isCompressed()) {
			IntPacker.readVarLong(ins);
			ins = new CipherSource(ins);
		}
		
		return ins;
	}
	
	/**
	 * Returns true if the lowest flag bit is set.
	 * 
	 * @return the result
	 */
	private boolean isCompressed() {
		return (flags & 1) != 0;
	}
	
	/** Pushes this reply to the queue. */
	private void notifyComplete() {
		requestQueue.onResponse(this);
	}
	
	/**
	 * Returns true if the reply document is an iden-receipt.
	 * 
	 * @return the result
	 */
	private boolean isIdenReceipt() {
		return replyDocument.getName().equals("iden-receipt");
	}
	
	/**
	 * Parses the stream.
	 * 
	 * @param stream the stream blocking at exactly one reply.
	 */
	@Override
	protected void parse(LengthLimitedReader stream) {
		// currentInput is non-null only while a parse runs, which also lets getProgress report on
		// it.
		if (currentInput != null) {
			throw new IllegalStateException("realize called in parallel");
		}
		
		try {
			NBException ex;
			currentInput = stream;
			length       = stream.getLength();
			
			flags  = stream.readByte();
			status = stream.readByte();
			
			// Status 0xff means the rest of the reply is raw error bytes rather than a document.
			if ((status & 0xff) == 0xff) {
				errorData = stream.readAll();
			} else {
				AbstractByteReader ins = wrapInput((AbstractByteReader) stream);
				
				try {
					replyDocument = TemplateDecoder.decode(requestQueue.getResult(), ins);
					// Returning here skips the error assignment; finally still clears
					// currentInput.
					return; // success
				} catch (TemplateNotFoundException e) {
					// Any other exception from decoding propagates to the caller.
					ex = new NBException(14);
				} catch (CheckedTemplateException e) {
					ex = new NBException(2);
				}
				
				error = ex;
			}
		} finally {
			currentInput = null;
		}
	}
	
	/**
	 * Sets the payload.
	 * 
	 * @param p the payload
	 */
	@Override
	public void setPayload(RequestListener2 p) {
		callback = p;
	}
	
	/**
	 * Gets the data for query that was used to fetch the reply.
	 * 
	 * @return the uri data
	 */
	@Override
	public byte[] getPacketName() {
		return requestBody;
	}
	
	
	/**
	 * Returns true if the reply carries an internal, stream or server error.
	 * 
	 * @return true, if any error is present
	 */
	@Override
	public boolean isError() {
		// True when any error is present. Order matters: isServerError reads replyDocument, which
		// stays null for error-only and 0xff replies, so the two checks before it must run first.
		return isInternalError() || isStreamError() || isServerError();
	}
	
	/**
	 * Returns true if the internal error has the code 2002.
	 * 
	 * @return true on a timeout
	 */
	@Override
	public boolean isTimeout() {
		return error != null && error.getErrorCode() == 2002;
	}
	
	
	/**
	 * Returns true if an internal error was set.
	 * 
	 * @return {@code true} on an internal error
	 */
	@Override
	public boolean isInternalError() {
		return error != null;
	}
	
	/**
	 * Returns true if the reply status marks a stream error.
	 * 
	 * @return {@code true} on a stream error
	 */
	@Override
	public boolean isStreamError() {
		// status is a signed byte, so it is masked before the comparison with 0xff.
		return (getStatus() & 0xff) == 0xff;
	}
	
	/**
	 * Returns true if the document is neither a receipt nor a reply.
	 * 
	 * @return {@code true} on a server error
	 */
	@Override
	public boolean isServerError() {
		return !isIdenReceipt() && !replyDocument.getName().equals("reply");
	}
	
	/**
	 * Gets the result, which is the root document itself for a receipt or
	 * its first child otherwise.
	 * 
	 * @return the document
	 */
	@Override
	public Node getDocument() {
		// Throws on any error, so callers must check isError first.
		if (isError()) {
			throw new IllegalStateException("no TPS document on error");
		}
		
		if (isIdenReceipt()) {
			return replyDocument;
		}
		
		Enumeration replies = replyDocument.getChildren();
		
		if (!replies.hasMoreElements()) {
			throw new IllegalStateException("TPS reply document has no child");
		}
		
		return (Node) replies.nextElement();
	}
	
	/**
	 * Gets an internal error, or throws an exception if reply is not an
	 * internal error.
	 * 
	 * @return the wrapped internal error
	 */
	@Override
	public NBException getInternalError() {
		if (isInternalError()) {
			return error;
		}
		
		throw new IllegalStateException("not an internal error");
	}
	
	/**
	 * Returns the stream error, or throws an exception if there is none.
	 * 
	 * @return the stream error
	 */
	@Override
	public NBException getStreamError() {
		if (isStreamError()) {
			return new NBException(2, errorData);
		}
		
		throw new IllegalStateException("not a stream error");
	}
	
	/**
	 * Returns a server error, or throws an exception if there is none.
	 * 
	 * @return the server error
	 */
	@Override
	public NBException getServerError() {
		if (isServerError()) {
			return new NBException(NBException.getReplyErrorCode(replyDocument));
		}
		
		throw new IllegalStateException("not a server error");
	}
	
	/**
	 * Gets the status byte of the reply.
	 * 
	 * @return the reply status
	 */
	@Override
	public byte getStatus() {
		return status;
	}
	
	@Override
	public float getProgress() {
		if (currentInput != null) {
			return currentInput.getProgress();
		}
		
		return 1.0f;
	}
	
	/**
	 * Gets the payload for this reply.
	 * 
	 * @return the payload, or null if none exists
	 */
	@Override
	public RequestListener2 getPayload() {
		return callback;
	}
	
	
	/**
	 * Gets the length of the TPS reply.
	 * 
	 * @return the length
	 */
	@Override
	public int getLength() {
		// The stream length recorded by parse, or 0 before it runs.
		return length;
	}
	
	/** Stream decorator which pushes the reply to the queue after each read. */
	class NotifyingInputStream extends ForwardingReader {
		NotifyingInputStream(AbstractByteReader aSource) {
			super(aSource);
		}
		
		/** Pushes reply to the queue. */
		@Override
		protected int readInto(byte[] data, int offset, int length) throws EofException, IoStreamException {
			// Every read notifies the queue, so it may receive this reply many times during one
			// decode.
			length = super.readInto(data, offset, length);
			notifyComplete();
			return length;
		}
	}
}
