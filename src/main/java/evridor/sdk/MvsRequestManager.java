/*
 * Sends one XML request to a server over HTTP on a background thread, and reports the outcome to a
 * `RequestCallback`. Behaviour is chosen by the request type. Type 0 asks for an extract and
 * reconciles the returned MDN with a cached one. Type 1 asks for verification and is rate limited
 * through a stored list of recent send times. Type 2 asks for an APN. Two `FileCache` stores keep
 * the last MDN and the timestamp list between runs. `setOptions` either answers at once with a
 * wait response or starts a `RequestTask`. `start` cancels the active task. Every callback call is
 * posted to the `NavCore` scheduler rather than made on the request thread.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;
import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.StorageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

public class MvsRequestManager extends DataSync {

    private static final String MDN_STORE_NAME = "mvs_mdn_store";

    private static final String TIMESTAMPS_STORE_NAME = "mvs_timestamps_store";

    /**
     * 60 × 60 × 1000 = 3,600,000 ms. This is the one-hour window that type 1 sends are counted in.
     */
    private static final long CACHE_TIMEOUT_MS = 60 * 60 * 1000;

    /**
     * Serves both as the number of sends that triggers a delay and as the cap on how many
     * timestamps are kept.
     */
    private static final long MIN_TIMESTAMPS = 5;

    private final NavEngine network;

    private final RequestCallback callback;

    /**
     * Holds only the most recently started task; `start` acts on this one.
     */
    private RequestTask pendingTask;

    private FileCache mdnStore;

    private FileCache timestampStore;

    public MvsRequestManager(NavEngine network, RequestCallback callback) {
        this.network = network;
        this.callback = callback;
        mdnStore = FileCache.open(MDN_STORE_NAME, true);
        timestampStore = FileCache.open(TIMESTAMPS_STORE_NAME, true);
    }

    /**
     * Returns -1 when the request may go out now, otherwise the milliseconds left to wait. Only
     * type 1 requests that are not debug can be delayed.
     */
    private long remainingDelay(RequestParams request, long timestamp) {
        long delay = -1;
        switch (request.getType()) {
            case 0:
                // delay = -1
                break;
            case 1:
                if (request.isDebug()) {
                    // delay = -1
                    break;
                }
                Vector timestamps = loadTimestamps();
                if (timestamps != null && timestamps.size() >= MIN_TIMESTAMPS) {
                    // check the timestamp of the first one
                    // and if it is not expired yet, delay it untill it is
                    long firstTimestamp = ((Long) timestamps.elementAt(0)).longValue();
                    if (timestamp - firstTimestamp < CACHE_TIMEOUT_MS) {
                        // Example: five stored sends with the oldest at 0 and now at 1,200,000 (20
                        // minutes). The difference is under the timeout, so the delay is 3,600,000
                        // + 0 − 1,200,000 = 2,400,000 ms.
                        delay = CACHE_TIMEOUT_MS + firstTimestamp - timestamp;
                    }
                }
                break;
        }
        return delay;
    }

    /*
     * Opens HTTP connection, specified by params, by the connection factory of the app config.
     */
    private HttpConnection openConnection(ConnectionParams params) throws IOException {
        return getConnectionFactory().createHttpConnection(params);
    }

    private void reportError(final NBException error) {
        // The callback runs on the scheduler, not on the request thread that hit the error.
        runOnWorker(new ScheduledTask() {

            @Override
            public void execute() {
                callback.onError(error);
            }
        });
    }

    private void storeMdn(String mdn) {
        // Null or empty MDNs are ignored, so the previously cached value stays.
        if (StringUtil2.isEmpty(mdn)) {
            return;
        }
        byte[] mdnBytes = mdn.getBytes();
        try {
            mdnStore.commit();
            mdnStore.addRecord(mdnBytes, 0, mdnBytes.length);
        }
        catch (StorageException e) {
            // A storage failure is only logged; the caller goes on as if the MDN was saved.
            DebugLog.logFatalWarn("MDN can't be stored");
            DebugLog.logFatalWarn(e);
        }
    }

    private void storeTimestamps(Vector timestamps) {
        int size = timestamps.size();

        DataOutputStream os = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            os = new DataOutputStream(baos);
            // Record layout: an int count, then that many longs. `loadTimestamps` reads the same
            // layout back.
            os.writeInt(size);
            for (int i = 0; i < size; i++) {
                os.writeLong(((Long) timestamps.elementAt(i)).longValue());
            }
            byte[] timestampBytes = baos.toByteArray();
            timestampStore.commit();
            timestampStore.addRecord(timestampBytes, 0, timestampBytes.length);
        }
        catch (StorageException e) {
            DebugLog.logFatalWarn("Timestamps can't be stored");
            DebugLog.logFatalWarn(e);
        }
        catch (IOException e) {
            DebugLog.logFatalWarn("Timestamps can't be stored");
            DebugLog.logFatalWarn(e);
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private void applyMdnInfo(NBResponse info, RequestParams request) {
        if (info == null) {
            // No parsed response: the callback still gets a result, built from the request with
            // status byte 4.
            info = new NBResponseImpl.Builder((byte) 4, request).build();
        }
        else {
            switch (request.getType()) {
                case 0:
                    // MDN handling applies only to type 0. Other types pass the response through
                    // unchanged.
                    String cachedMdn = loadMdn();
                    String infoMdn = info.getMdn();
                    if (!StringUtil2.isEmpty(cachedMdn)) {
                        if (StringUtil2.isEmpty(infoMdn)) {
                            // Cache has an MDN but the server sent none: the response is rebuilt
                            // with the cached MDN filled in.
                            NBResponseImpl.Builder builder = new NBResponseImpl.Builder(info);
                            builder.setMdn(cachedMdn);
                            info = builder.build();
                        }
                        else if (!cachedMdn.equals(infoMdn)) {
                            // Server MDN differs from the cached one: `onCancel` fires first, then
                            // the new MDN is cached. `onResult` still follows below.
                            callback.onCancel();
                            storeMdn(infoMdn);
                        }
                    }
                    else if (!StringUtil2.isEmpty(infoMdn)) {
                        storeMdn(infoMdn);
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached on every path, so each call delivers exactly one `onResult`.
        callback.onResult(info);
    }

    private void runOnWorker(ScheduledTask task) {
        NavCore.getInstance().getScheduler().schedule(task);
    }

    private String getUdid() {
        RequestState udidState = NavCore.getInstance().getAppConfig().getRequestState();
        String udid = null;
        if (udidState != null) {
            udid = udidState.getName();
        }
        // Without a configured name, a random 64-bit value from the UUID's most significant bits
        // is used, so it differs on each call.
        if (StringUtil2.isEmpty(udid)) {
            DebugLog.logFatalInfo("UDID is empty. Use most sugnificant bits of random UUID");
            udid = Long.toString(UUID.randomUUID().getMostSignificantBits());
        }
        DebugLog.logFatalInfo("Use UDID=" + udid);
        return udid;
    }

    private String getMcc(RequestParams request) {
        int mcc = request.getIndex();
        String mccStr = null;
        // An index of -1 means the code is taken from the start of the app config's range. A start
        // that is zero or negative leaves the result null.
        if (mcc == -1) {
            RequestState mccState = NavCore.getInstance().getAppConfig().getRequestState();
            if (mccState != null) {
                IntRange mccRange = mccState.getResult();
                if (mccRange != null) {
                    mcc = mccRange.getStart();
                    if (mcc > 0) {
                        mccStr = String.valueOf(mcc);
                    }
                }
            }
        }
        else {
            mccStr = String.valueOf(mcc);
        }
        if (mccStr != null) {
            // The prefix goes in front of the decimal digits. For example, an index of 310 gives
            // "0x310".
            mccStr = "0x" + mccStr;
        }
        DebugLog.logFatalInfo("Use MCC=" + mccStr);
        return mccStr;
    }

    private void recordTimestamp(RequestParams params, long timestamp) {
        switch (params.getType()) {
            case 0:
                break;
            case 1:
                // Only type 1 sends are recorded. When five are stored, the oldest is dropped
                // before appending. For example, [t1..t5] plus t6 gives [t2..t6].
                Vector timestamps = loadTimestamps();
                if (timestamps == null) {
                    timestamps = new Vector();
                }
                else if (timestamps.size() >= MIN_TIMESTAMPS) {
                    timestamps.removeElementAt(0);
                }
                Long field = new Long(timestamp);
                timestamps.addElement(field);
                storeTimestamps(timestamps);
                break;
        }
    }

    /**
     * @return recently stored MDN. <br>
     */
    private String loadMdn() {
        try {
            // With no comparator, only the first record the enumerator yields is read. Returns
            // null for an empty store or a storage error.
            RecordEnumerator enumerator = mdnStore.enumerate((RecordComparator) null);
            if (enumerator != null && enumerator.hasNextRecord()) {
                int recordId = enumerator.nextRecordId();
                byte[] data = mdnStore.readRecord(recordId);
                if (data != null) {
                    return new String(data);
                }
            }
        }
        catch (StorageException e) {
            DebugLog.logFatalWarn("MDN can't be read");
            DebugLog.logFatalWarn(e);
        }
        return null;
    }

    /*
     * Loads timestamps from the cache. <br>
     */
    private Vector loadTimestamps() {
        // Null means no history, whether the store is empty or reading failed. `remainingDelay`
        // and `recordTimestamp` both treat null as such.
        Vector timestamps = null;
        DataInputStream is = null;
        try {
            RecordEnumerator enumerator = timestampStore.enumerate((RecordComparator) null);
            if (enumerator != null && enumerator.hasNextRecord()) {
                int recordId = enumerator.nextRecordId();
                byte[] data = timestampStore.readRecord(recordId);
                if (data != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    is = new DataInputStream(bais);
                    int size = is.readInt();
                    timestamps = new Vector(size);
                    for (int i = 0; i < size; i++) {
                        timestamps.addElement(new Long(is.readLong()));
                    }
                }
            }
        }
        catch (StorageException e) {
            DebugLog.logFatalWarn("Timestamps can't be read");
            DebugLog.logFatalWarn(e);
            timestamps = null;
        }
        catch (IOException e) {
            DebugLog.logFatalWarn("Timestamps can't be read");
            DebugLog.logFatalWarn(e);
            timestamps = null;
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }
        return timestamps;
    }

    private ConnectionFactory getConnectionFactory() {
        return NavCore.getInstance().getAppConfig().getConnectionFactory();
    }

    /*
     * Stops the pending task and notifies the callback.
     */
    @Override
    public void start() {
        // Does nothing, and sends no callback, when no task is active. Otherwise `onComplete` is
        // posted after the cancel.
        if (pendingTask != null && pendingTask.isActive()) {
            pendingTask.cancel();
            pendingTask = null;
            runOnWorker(new ScheduledTask() {

                @Override
                public void execute() {
                    callback.onComplete();
                }
            });
        }
    }

    @Override
    public void setOptions(final RequestParams request) {
        // Validation runs before the rate-limit check or any network work.
        RequestParams.validate(request);
        long delay = remainingDelay(request, System.currentTimeMillis());
        if (delay != -1) {
            // Rate limited: no network call is made. A status 9 response carrying the wait time
            // goes through `applyMdnInfo`, which passes it on unchanged for a type 1 request.
            NBResponseImpl.Builder builder = new NBResponseImpl.Builder((byte) 9, request);
            builder.setWaitTime(delay);
            final NBResponse info = builder.build();
            runOnWorker(new ScheduledTask() {

                @Override
                public void execute() {
                    applyMdnInfo(info, request);
                }
            });
        }
        else {
            // The new task is kept in `pendingTask` so a later `start` can cancel it.
            pendingTask = new RequestTask(request);
            pendingTask.start();
        }
    }

    @Override
    public boolean submit(String pin, NBResponse info) {
        // A null `info` is rejected, while a null `pin` is allowed.
        if (info == null) {
            throw new IllegalArgumentException("info is null");
        }
        // Null-safe comparison: two null pins count as a match. On a match, the MDN from the
        // response's request type is cached.
        if (pin != null ? pin.equals(info.getPin()) : info.getPin() == null) {
            storeMdn(info.getRequestType().getMdn());
            return true;
        }
        return false;
    }

    /*
     * Opens a network connection, sends the request and processes the response.
     */
    private class RequestTask extends ErrorReportingThread {

        private final RequestParams request;

        /**
         * Volatile because `cancel` closes this connection from another thread while `run` uses
         * and replaces it.
         */
        private volatile HttpConnection connection;

        /**
         * Volatile because `isActive` and `cancel` read and write it from other threads while the
         * `run` loop checks it.
         */
        private volatile boolean running;

        public RequestTask(RequestParams request) {
            super();
            running = true;
            this.request = request;
        }

        /**
         * Makes up to `count` connection attempts, sleeping `interval` ms after each failed one
         * except the last. The last IOException is rethrown to `run`.
         */
        private OutputStream openStream(ConnectionParams params) throws NBException, IOException {
            OutputStream os = null;
            int count;
            int oneSecond = 1000;
            int interval = 10 * oneSecond;
            try {
                count = Integer.valueOf(params.getParam("retry_times")).intValue();
                if (count < 1) {
                    count = 1;
                }
                interval = Integer.valueOf(params.getParam("retry_interval")).intValue();
                if (interval < 0) {
                    interval = 0;
                }
            }
            catch (NumberFormatException e) {
                // Any unparsable or missing option (a null value also throws here) resets `count`
                // to 3, even if `retry_times` itself parsed. `interval` then stays at 10,000
                // unless `retry_interval` parsed.
                count = 3;
            }
            int tryCount;
            for (tryCount = 0; tryCount < count; tryCount++) {
                try {
                    connection = openConnection(params);
                    if (connection != null) {
                        os = connection.openOutputStream();
                    }
                    else {
                        throw new NBException(2004, "Connection can't be opened: "
                                + params.getAddress());
                    }
                    break;
                }
                catch (IOException e) {
                    if (tryCount >= count - 1) {
                        throw e;
                    }
                    else {
                        // A half-open connection is closed and cleared, so the next attempt starts
                        // fresh and `cancel` does not see a stale connection.
                        if (connection != null) {
                            try {
                                connection.close();
                            }
                            catch (IOException e2) {
                                // ignore
                            }
                            connection = null;
                        }
                        try {
                            // Delay between retries
                            Thread.sleep(interval);
                        }
                        catch (InterruptedException e1) {
                            // ignore
                        }
                    }
                }
            }
            return os;
        }

        /**
         * Reads to end of stream in 1000-byte chunks. An unknown or unsupported charset falls back
         * to the platform default.
         */
        private String readBody(InputStream inputStream, String encoding) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1000];
            int count;
            while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            if (encoding != null) {
                try {
                    return new String(baos.toByteArray(), encoding);
                }
                catch (Exception e) {
                    return new String(baos.toByteArray());
                }
            }
            else {
                return new String(baos.toByteArray());
            }
        }

        /**
         * Each of the three types builds its own XML body through `IsmsMessageCodec`. Any other
         * type leaves the body null.
         */
        private byte[] buildRequestBody() {
            byte[] xmlBytes = null;
            switch (request.getType()) {
                case 0:
                    xmlBytes = IsmsMessageCodec.buildExtractRequest(request.getLanguage(), request.getProductName(),
                            getMcc(request));
                    break;
                case 1:
                    xmlBytes = IsmsMessageCodec
                            .buildVerificationRequest(request.getLanguage(), request.getMdn(),
                                                        request.getProductName(), getUdid(), getMcc(request));
                    break;
                case 2:
                    xmlBytes = IsmsMessageCodec.buildApnRequest(request.getProductName(), getMcc(request));
                    break;
            }
            return xmlBytes;
        }

        public boolean isActive() {
            return running;
        }

        /**
         * `running` is cleared before the close. Closing the connection makes a blocked read or
         * write in `run` fail, and that failure is then not reported because `running` is false.
         */
        public void cancel() {
            running = false;
            // Copied to a local, since `run` may set the field to null at any moment.
            HttpConnection current = connection;
            if (current != null) {
                try {
                    current.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }

        @Override
        public void run() {
            // A task cancelled before its thread starts does nothing.
            if (!running) {
                return;
            }
            byte[] xmlBody = buildRequestBody();
            RequestConnectionParams params = new RequestConnectionParams(request);
            int retry;
            try {
                // A missing or invalid option gives 1 outer attempt here, while `openStream` falls
                // back to 3 tries per attempt. Both loops read the same option, so "3" allows up
                // to 3 × 3 = 9 connection attempts.
                retry = Integer.valueOf(params.getParam("retry_times")).intValue();
            }
            catch (NumberFormatException e) {
                retry = 0;
            }
            if (retry <= 0) {
                retry = 1;
            }
            DebugLog.logRouteInfo("retry count: " + retry);

            boolean parsed = false;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            // Once a response is parsed, the finally block clears `running`, so the loop stops
            // after a single response.
            while (running && (parsed || retry > 0)) {
                try {
                    outputStream = openStream(params);
                    if (outputStream != null) {
                        outputStream.write(xmlBody);
                        outputStream.flush();
                        // The send is recorded after the body is flushed but before the reply is
                        // read, so it counts toward the rate limit even if reading then fails.
                        recordTimestamp(request, System.currentTimeMillis());
                        inputStream = connection.openInputStream();
                        if (inputStream != null) {
                            String encoding = connection.getHeader("Content-Type");
                            if (encoding != null) {
                                final String encodingHeader = "charset=";
                                // For example, "text/xml; charset=UTF-8" yields "UTF-8". A header
                                // without "charset=" yields null, which means the default charset.
                                int encodingIndex = encoding.indexOf(encodingHeader);
                                if (encodingIndex != -1) {
                                    encoding = encoding.substring(encodingIndex + encodingHeader.length());
                                }
                                else {
                                    encoding = null;
                                }
                            }
                            DebugLog.logFatalInfo("encoding: " + encoding);
                            String xmlResponse = readBody(inputStream, encoding);
                            parsed = true;
                            DebugLog.logFatalInfo("xmlResponse: " + xmlResponse);
                            final NBResponse info = IsmsMessageCodec.parseResponse(xmlResponse, request);
                            // The parsed result is handed to the scheduler; the MDN handling and
                            // the callback run there.
                            runOnWorker(new ScheduledTask() {

                                @Override
                                public void execute() {
                                    applyMdnInfo(info, request);
                                }
                            });
                        }
                        else {
                            throw new NBException(2006,
                                    "Input stream can't be opened: " + params.getAddress());
                        }
                    }
                    else {
                        throw new NBException(2005,
                                "Output stream can't be opened: " + params.getAddress());
                    }
                }
                catch (NBException e) {
                    DebugLog.logFatalWarn("Network error");
                    DebugLog.logFatalWarn(e);
                    // An error is reported only on the last outer attempt (`retry` is still 1
                    // before the decrement) and only if the task was not cancelled. Earlier
                    // failures are logged and retried at once.
                    if (running && retry <= 1) {
                        reportError(e);
                        running = false;
                    }
                }
                catch (IOException e) {
                    DebugLog.logFatalWarn("Network error");
                    DebugLog.logFatalWarn(e);
                    if (running && retry <= 1) {
                        reportError(new NBException(51, e));
                        running = false;
                    }
                }
                catch (SecurityException e) {
                    DebugLog.logFatalWarn("Network error");
                    DebugLog.logFatalWarn(e);
                    if (running && retry <= 1) {
                        reportError(new NBException(5403, e));
                        running = false;
                    }
                }
                finally {
                    // Streams and the connection are closed on every pass, so each outer attempt
                    // opens a new connection.
                    retry--;
                    if (parsed) {
                        running = false;
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            inputStream = null;
                        }
                        catch (IOException e) {
                            // ignore
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            outputStream = null;
                        }
                        catch (IOException e) {
                            // ignore
                        }
                    }
                    if (connection != null) {
                        try {
                            connection.close();
                            connection = null;
                        }
                        catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
            // running is still true only when no response was parsed, no error was reported and
            // the task was not cancelled.
            if (running) {
                DebugLog.logFatalError("Attempts to connect to the server reached the end");
                reportError(new NBException(2004,
                        "Can't connect to server, attempts to connect to the server reached the end "));
                running = false;
            }
        }

        /**
         * Adapts the request to `ConnectionParams`: the address comes from `getHostPort` and the
         * port from `getCount`.
         */
        private class RequestConnectionParams implements ConnectionParams {

            private final RequestParams request;

            public RequestConnectionParams(RequestParams request) {
                this.request = request;
            }

            @Override
            public String getAddress() {
                return request.getHostPort();
            }

            @Override
            public boolean hasParam(String name) {
                return false;
            }

            @Override
            public int getPort() {
                return request.getCount();
            }

            @Override
            public String getParam(String name) {
                String value = null;
                // Method, reply count and content type are fixed. The retry and timeout values
                // come from the data snapshot options; `idle_timeout` maps to
                // `connection_read_timeout`. Any other name gives null.
                if (name == "request.type") {
                    value = "POST";
                }
                else if (name == "replies_count") {
                    value = "1";
                }
                else if (name == "content_type") {
                    value = "text/xml";
                }
                else if (name == "x-up-calling-line-id") {
                    // The calling-line header is supplied only when the session id is non-empty.
                    if (!StringUtil2.isEmpty(request.getSessionId())) {
                        value = request.getSessionId();
                    }
                }
                else if (name == "retry_interval") {
                    value = NavCore.getInstance().getDataSnapshot()
                            .getOption("retry_interval");
                }
                else if (name == "retry_times") {
                    value = NavCore.getInstance().getDataSnapshot()
                            .getOption("retry_times");
                }
                else if (name == "idle_timeout") {
                    value = NavCore.getInstance().getDataSnapshot()
                            .getOption("connection_read_timeout");
                }
                return value;
            }

            @Override
            public Object getParamObject(String name) {
                Object result = null;
                // Only `default_apn` is answered, with the snapshot entries. Every other name
                // gives null.
                if ("default_apn".equals(name)) {
                    result = NavCore.getInstance().getDataSnapshot().getEntries();
                }
                return result;
            }

            @Override
            public String getClientGuid() {
                // The snapshot payload is hex-encoded. Null is returned when there is no payload.
                byte[] serverGuid = NavCore.getInstance().getDataSnapshot().getPayload();
                String clientGuid = null;
                if (serverGuid != null) {
                    clientGuid = CodecUtils.toHex(serverGuid);
                }
                else {
                    DebugLog.logFatalInfo("clientGUID is null. Will not specify it in HTTP request");
                }
                return clientGuid;
            }
        }
    }
}
