/*
 * A fixed reply result that reports no error, timeout or status, has no packet name or length, and
 * reads nothing from the stream. It only returns the listener passed to the constructor as
 * payload, the speed set by setSpeed as progress, and the route node set by setRoute as document.
 */
package evridor.sdk;

import com.jalnetec.io.LengthLimitedReader;
import com.jalnetec.nb.NBException;
import com.jalnetec.binary.Node;

public class EmptyRouteReply extends OperationResult {

	private RequestListener2 location = null;
	private float speed = 0;
	private Node route = null;

	public EmptyRouteReply(RequestListener2 location) {
		this.location = location;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setRoute(Node route) {
		this.route = route;
	}

	@Override
	public byte[] getPacketName() {
		return null;
	}

	@Override
	public boolean isError() {
		return false;
	}

	@Override
	public boolean isTimeout() {
		return false;
	}

	@Override
	public boolean isInternalError() {
		return false;
	}

	@Override
	public boolean isStreamError() {
		return false;
	}

	@Override
	public boolean isServerError() {
		return false;
	}

	@Override
	public Node getDocument() {
		return route;
	}

	@Override
	public NBException getInternalError() {
		return null;
	}

	@Override
	public NBException getStreamError() {
		return null;
	}

	@Override
	public NBException getServerError() {
		return null;
	}

	@Override
	public byte getStatus() {
		return 0;
	}

	@Override
	public float getProgress() {
		// Progress is the speed from setSpeed, 0 until it is called.
		return speed;
	}

	@Override
	public RequestListener2 getPayload() {
		return location;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	protected void parse(LengthLimitedReader in) {
	}

	/**
	 * The argument is ignored, so the payload stays the listener given to the constructor.
	 */
	@Override
	public void setPayload(RequestListener2 payload) {
	}
}
