/*
 * Defines the abstract result of one request: how it is parsed from a length-limited reader, its
 * packet name, status, progress, length, document and listener payload, and which kind of error it
 * holds. fromError wraps a failure as a TpsReply.
 */
package evridor.sdk;

import com.jalnetec.io.LengthLimitedReader;
import com.jalnetec.nb.NBException;
import com.jalnetec.binary.Node;

public abstract class OperationResult {

	public static OperationResult fromError(final NBException error) {
		return new TpsReply(error);
	}

	protected abstract void parse(LengthLimitedReader reader);

	public abstract void setPayload(RequestListener2 listener);

	public abstract byte[] getPacketName();

	public abstract boolean isError();

	public abstract boolean isTimeout();

	public abstract boolean isInternalError();

	public abstract boolean isStreamError();

	public abstract boolean isServerError();

	public abstract Node getDocument();

	public abstract NBException getInternalError();

	public abstract NBException getStreamError();

	public abstract NBException getServerError();

	public abstract byte getStatus();

	public abstract float getProgress();

	public abstract RequestListener2 getPayload();

	public abstract int getLength();
}
