/*
 * Declares the services the SDK obtains from the host platform. These cover connections and
 * session, record and storage back ends, math and decoding helpers, audio streaming and settings,
 * logging, request state and status, and tile storage. It also covers location settings, a cipher,
 * progress listeners and a service registry. createStateFlags and createNavigationState take the
 * listener or callback for the object they build, and wrapInputStream wraps a given stream with a
 * debug switch. Apart from setStrictMode, shutdown and onLocationFix, every method returns a
 * value.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.core.AudioStreamer;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.storage.RecordStoreFactory;
import com.jalnetec.pal.storage.StorageBackend;
import evridor.sdk.DoubleFunctions;
import com.jalnetec.pal.connection.Session;

import java.io.InputStream;

public interface Platform {

	void setStrictMode(boolean enabled);
	
	StateFlags createStateFlags(RequestListener listener);
	
	ConnectionFactory getConnectionFactory();
	
	boolean isLowMemory();
	
	DoubleFunctions getMathImpl();
	
	RecordManager getRecordManager();
	
	RecordStoreFactory getRecordStoreFactory();
	
	RequestState getRequestState();
	
	RequestStatus2 getRequestStatus();

	StorageBackend getStorageBackend();

	Session getSession();

	ProgressListener3 getProgressListener();

	TileCollection getTileStore();

	ValidityWindow getValidityWindow();

	PayloadCodec createCipher();

	AudioStreamer getAudioStreamer();

	Logger getLogger();

	DoubleDecoder getProfiles();

	void shutdown();

	ProgressListener3 createProgressListener();

	ServiceRegistry2 getServiceRegistry();
	
	NavigationState createNavigationState(VectorListener callback);
	
	InputStream wrapInputStream(InputStream stream, boolean debugMode);

	EnabledFlag getLocationSettings();

	AudioSettings getAudioSettings();

	void onLocationFix();
}
