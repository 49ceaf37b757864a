package evridor.sdk;

/**
 * Subclass of AbstractTcpNetwork adding no behaviour; the two-argument constructor passes false as
 * the async flag.
 */
public class PositionRequest extends AbstractTcpNetwork {

	public PositionRequest (Platform platform, NativeBridge bridge, boolean async) {
		super(platform, bridge, async);
	}


    public PositionRequest (Platform platform, NativeBridge bridge) {
        this(platform, bridge, false);
    }
}
