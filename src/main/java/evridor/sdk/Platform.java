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

	void setEnabled(boolean enabled);
	
	StateFlags createStateFlags(StateFlagsListener listener);
	
	ConnectionFactory getConnectionFactory();
	
	boolean isReady();
	
	DoubleFunctions getMathFunctions();
	
	RecordManager getRecordManager();
	
	RecordStoreFactory getStoreFactory();
	
	RequestState createRequestState();
	
	RequestStatus2 createRequestStatus();

	StorageBackend getStorageBackend();

	Session getSession();

	ProgressListener3 getProgressListener();

	TileCollection getTileCollection();

	ValidityWindow getValidityWindow();

	PayloadCodec getPayloadCodec();

	AudioStreamer getAudioStreamer();

	Logger getLogger();

	DoubleDecoder getDoubleDecoder();

	void shutdown();

	ProgressListener3 getProgressTracker();

	ServiceRegistry2 getServiceRegistry();
	
	NavigationState createNavigationState(VectorListener callback);
	
	InputStream wrapInputStream(InputStream stream, boolean debugMode);
}
