/*
 * Stores byte blobs as rows of a SQLite table named after the store, with an auto-increment id and
 * one BLOB column per record. Inserts run on one HandlerThread that every instance shares through
 * static fields guarded by a static lock. The first write opens a transaction, each write reposts
 * a delayed close task, and that task commits and stops the thread once no write is queued.
 * readRecord and closeTransactions post a commit to that thread and wait briefly before
 * continuing. Reads, counts, updates, deletes and clearing run directly on the calling thread
 * through DbAccess.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.StorageException;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A SQLite-based implementation of RecordStoreEngine
 * @exclude
 */
public class SqliteRecordStore implements RecordStoreEngine {

    /**
     * Snapshot enumerator: the constructor reads every row's id and data into an array once, and
     * nextRecordId walks that array in the order the query returned the rows. Rows added or
     * removed later are not seen.
     */
    class RecordCursor implements RecordEnumerator, Comparator<Object> {
        private RecordComparator filter;
        private Record[] records;
        private int position;

        RecordCursor(RecordComparator filter) {
            // The array is sized from a separate COUNT query, and loadRecords trims it to the rows
            // actually read. A count of 5 with 3 rows read leaves an array of length 3.
            records = new Record[getRecordCount()];

            loadRecords();

            if (filter != null) {
                this.filter = filter;
                this.filter = null;
            }

            position = 0;
        }

        private void loadRecords() {
            final String query = "SELECT id, " + columnName + "  FROM '"
                    + tableName + "'";
            Cursor cur = null;
            int count = 0;
            try {

                cur = dbHelper.getReadableDb().rawQuery(query, null);
                while (cur.moveToNext()) {
                    Record r = new Record();
                    int id = cur.getInt(0);
                    r.data = cur.getBlob(1);
                    r.id = id;
                    records[count++] = r;
                }
            } catch (Exception ex) {
                // A failed query is logged rather than thrown; rows read before the failure are
                // kept, and the array is trimmed to them below.
                Log2.logException(ex, 0x8000000000000L, (byte) 1);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            if (count < records.length) {
                records = Arrays.copyOf(records, count);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see com.jalnetec.pal.storage.RecordEnumerator#nextRecordId()
         */
        @Override
        public int nextRecordId() {
            // position advances only when a record is returned. Once it reaches the end, each
            // further call throws StorageException instead of returning an id.
            if (position < records.length) {
                return records[position++].id;
            }
            throw new StorageException("No More Records");
        }

        /*
         * (non-Javadoc)
         *
         * @see com.jalnetec.pal.storage.RecordEnumerator#hasNextRecord()
         */
        @Override
        public boolean hasNextRecord() {
            return position < records.length;
        }

        /**
         * Sets records to null, so hasNextRecord and nextRecordId may be called only before clear.
         */
        void clear() {
            records = null;
            filter = null;
            position = 0;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.util.Comparator#compare(java.lang.Object,
         * java.lang.Object)
         */
        @Override
        public int compare(Object o1, Object o2) {
            // Orders two Record objects by handing their data arrays to the comparator held in
            // filter; either argument that is not a Record throws ClassCastException.
            Record r1 = (Record) o1;
            Record r2 = (Record) o2;
            return filter.compare(r1.data, r2.data);
        }
    } // end recordcursor

    /**
     * One row held by the cursor: the table id and its blob.
     */
    class Record {
        int id;

        byte[] data;
    };

    /**
     * Helper used for every read and for direct writes; close() closes it.
     */
    protected DbAccess dbHelper;

    protected String tableName;

    /**
     * Name of the BLOB column. Every query and insert pairs it with the fixed id column.
     */
    protected final String columnName = "value";

    /**
     * Cleared by close(), and by the three-argument constructor when it finds no table and create
     * is false. Each public read or write checks it first.
     */
    protected boolean open;

    /**
     * Needed by enumerateRecords and getRecordCount. The two-argument constructor never sets it,
     * so a store built that way counts 0 records and cannot be enumerated.
     */
    protected boolean hasTable;

    protected volatile int nextId;

    protected String storeName = "NIMSTORE";

    protected int version;

    /**
     * Serves as the idle delay before the insert thread commits, and as the longest wait for a
     * posted commit in readRecord and closeTransactions.
     */
    protected final static int POLL_TIMEOUT_MS = 100;

    /**
     * Checks for no table: open becomes true, while hasTable stays false and nextId stays 0,
     * unlike in the three-argument constructor.
     */
    public SqliteRecordStore(Context context, String storeName) {
        dbHelper = new DbAccess(context);
        this.context = context;
        this.tableName = storeName;
        open = true;
    }

    /**
     * Looper thread that runs writeTask and the commit tasks. It holds its own DbAccess and
     * database for one transaction, opened in beginTransaction and released in endTransaction.
     */
    class InsertThread extends HandlerThread {
        public InsertThread() {
            super("InsertThread");
            setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable ex) {
                    Log2.log("Uncaught exception in InsertThread");
                    ex.printStackTrace();
                }
            });
        }

        private SQLiteDatabase db;
        private DbAccess dbc;

        public void beginTransaction() {
            Log2.log("beginTransaction",
                    0x8000000000000L, (byte) 8);
            try {
                // A new DbAccess is made for each transaction. A StorageException here is logged
                // and not rethrown, so writeTask still marks the transaction as open afterwards.
                dbc = new DbAccess(context);
                db = dbc.getWritableDb();
                db.beginTransaction();
            } catch (StorageException e) {
                Log2.logException(e, 0x8000000000000L);
            }
        }

        public void endTransaction() {
            Log2.log("endTransaction",
                    0x8000000000000L, (byte) 8);
            if (db != null) {
                try {
                    // Success is marked before ending, so endTransaction commits. The finally
                    // block ends the transaction and closes this helper even when marking fails.
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log2.logException(ex, 0x8000000000000L);
                } finally {
                    db.endTransaction();
                    if (dbc != null) {
                        dbc.close();
                        dbc = null;
                    }
                }
            } else {
                Log2.log("InsertThread db connection is NULL!",
                        0x8000000000000L, (byte) 1);
            }
        }
    }

    /**
     * Static, so all instances share one insert thread; insertThread, handler and transactionOpen
     * are changed only while lock is held.
     */
    private static InsertThread insertThread;

    private static Handler handler;
    /**
     * Tag on write messages that lets the close task ask, through hasMessages, whether a write is
     * still queued.
     */
    private static final int MSG_WRITE = 1;
    private static boolean transactionOpen;

    /**
     * Creates the shared close task on first use and then returns the same object, so
     * removeCallbacks on it cancels a pending post. The close task sets it back to null when it
     * stops the thread.
     */
    private Runnable getCloseRunnable() {
        if (closeRunnable == null) {
            closeRunnable = new Runnable() {
                public void run() {
                    synchronized (lock) {
                        try {
                            // Commits and stops the thread only when no write is queued; otherwise
                            // that queued write reposts this runnable when it finishes. Clearing
                            // handler makes the next addRecord start a fresh thread.
                            if (transactionOpen
                                    && !handler.hasMessages(MSG_WRITE)) {
                                insertThread.endTransaction();
                                transactionOpen = false;
                                insertThread.quit();
                                insertThread = null;
                                handler = null;
                                closeRunnable = null;
                            }
                        } catch (SQLiteException sqle) {
                            // A failed commit is logged, and the thread is left running with
                            // transactionOpen still true.
                            Log2.logException(sqle, 0x8000000000000L, (byte) 1);
                        }
                    }
                }
            };
        }
        return closeRunnable;
    }

    private static Throwable lastError;

    @Override
    public int getNextRecordId() {
        return nextId;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalnetec.pal.storage.RecordStoreEngine#addRecord(byte[], int, int,
     * boolean)
     */
    @Override
    public int addRecord(final byte[] block, final int offset,
            final int numBytes, boolean wait4response) {
        if (!open) {
            throw new StorageException("Store Closed");
        }

        final Thread currentThread = Thread.currentThread();
        // Replaces whatever uncaught-exception handler the calling thread had with one that logs.
        currentThread
                .setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable ex) {
                        Log2.log("Uncaught error in SqliteStoreImpl.addRecord");
                        ex.printStackTrace();
                    }
                });

        // Capacity-one hand-off: writeTask puts exactly one value in its finally block, the new
        // row id or -1, and the caller blocks in take until that value arrives.
        final BlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(1);
        // Carries a Throwable from the insert thread back to this call.
        final Throwable[] error = new Throwable[1];

        // Get ready to insert
        final Runnable writeTask = new Runnable() {
            public void run() {
                int ret = -1;
                try {
                    ContentValues cv = new ContentValues();
                    synchronized (lock) {
                        // The first write after the thread starts, or after readRecord commits,
                        // opens a transaction; later writes join it.
                        if (!transactionOpen) {
                            insertThread.beginTransaction();
                            transactionOpen = true;
                        }
                        cv.put(columnName, block);
                        // insert returns the new row id as a long, or -1 on failure, and the value
                        // is narrowed to int.
                        ret = (int) dbHelper.getWritableDb().insert(
                                "'" + tableName + "'", null, cv);

                        final Runnable task = getCloseRunnable();
                        // Schedule this to close the connection some time in
                        // the
                        // future.
                        handler.removeCallbacks(task);
                        // Each write pushes the commit back: with writes arriving every 50 ms, the
                        // commit waits until 100 ms after the last one.
                        handler.postDelayed(task, POLL_TIMEOUT_MS);
                    }
                } catch (Throwable tt) {
                    ret = -1;
                    error[0] = tt;
                } finally {
                    try {
                        queue.put(ret);
                    } catch (InterruptedException e) {
                        // Interrupts the thread that called addRecord, captured above, not the
                        // insert thread.
                        currentThread.interrupt();
                    }
                }
            }
        };

        // Schedule it...or start the work loop.
        synchronized (lock) {
            // A null handler means no insert thread is running, either on first use or after the
            // close task stopped it. getLooper waits until the new thread has prepared its Looper.
            if (handler == null) {
                insertThread = new InsertThread();
                insertThread.start();
                handler = new Handler(insertThread.getLooper());
            } else {
                // Cancels the pending close so the thread is not stopped before this write runs;
                // writeTask posts the close again after inserting.
                final Runnable r = getCloseRunnable();
                handler.removeCallbacks(r);
            }

            // Sent under lock, so the close task, which also takes lock, sees this message through
            // hasMessages and cannot stop the thread between the check above and this send.
            Message msg = Message.obtain(handler, writeTask);
            msg.what = MSG_WRITE;
            handler.sendMessage(msg);
        }

        Integer ret = null;
        try {
            // Waits without a timeout. If the wait is interrupted, the result becomes -1 and is
            // returned as it is unless the write task has already recorded an error.
            ret = queue.take();
        } catch (InterruptedException e) {
            ret = -1;
        }

        // After a failure in the write task, pending callbacks are cleared, a commit is posted if
        // a transaction is open, and the insert is retried on the calling thread. Only a
        // SQLiteException from that retry reaches the caller, as a StorageException. error is
        // this call's own, so a failure in another store's write is not seen here.
        if (error[0] != null || ret == null) {
            lastError = null;

            // An error occurred. Try to recover.

            // Get back to a safe state
            synchronized (lock) {
                if (handler != null) {
                    handler.removeCallbacks(writeTask);
                    handler.removeCallbacks(getCloseRunnable());
                    if (transactionOpen) {
                        // Close the transaction.
                        handler.post(getCloseRunnable());
                    }
                }
            }

            final ContentValues cv = new ContentValues();
            try {
                cv.put(columnName, block);
                // The retry runs on this thread, outside the insert thread's transaction, and its
                // id is returned in place of the failed one.
                ret = (int) dbHelper.getWritableDb().insert(
                        "'" + tableName + "'", null, cv);
            } catch (SQLiteException e) {
                throw new StorageException(e.getMessage(), e);
            }
        }
        return ret.intValue();
    } // end addRecord

    @Override
    public RecordEnumerator enumerateRecords(RecordComparator comparator) {
        // Needs both an existing table and an open store; the comparator is passed to the new
        // cursor.
        if (!hasTable || !open) {
            throw new StorageException("Store Closed");
        }

        return new RecordCursor(comparator);
    }

    @Override
    public byte[] readRecord(int recordId) {
        byte[] body = null;

        if (!open) {
            throw new StorageException("Store Closed");
        }

        final Thread currentThread = Thread.currentThread();
        currentThread
                .setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable ex) {
                        Log2.log("Uncaught error in SqliteStoreImpl.getRecord");
                        ex.printStackTrace();
                    }
                });

        BlockingQueue<Integer> queue = null;
        synchronized (lock) {
            // Commits an open transaction on the insert thread first, so rows queued by addRecord
            // are written before this query. The thread is left running for the next write.
            if (transactionOpen) {
                queue = new ArrayBlockingQueue<Integer>(1);

                // Remove close
                handler.removeCallbacks(getCloseRunnable());
                final BlockingQueue<Integer> queu = queue;
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            synchronized (lock) {
                                if (transactionOpen) {
                                    // Close the transaction.
                                    insertThread.endTransaction();
                                    transactionOpen = false;
                                }
                            }
                        } finally {
                            try {
                                queu.put(0);
                            } catch (InterruptedException e) {
                                currentThread.interrupt();
                            }
                        }
                    }
                });
            }
        }

        if (queue != null) {
            try {
                // Waits at most POLL_TIMEOUT_MS. If the commit has not run by then, or the wait is
                // interrupted, the read goes ahead anyway.
                queue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
            }
        }

        Cursor cur = null;
        try {
            final String query = "SELECT " + columnName + "  FROM '"
                    + tableName + "' WHERE id = " + recordId;
            cur = dbHelper.getReadableDb().rawQuery(query, null);
            if (cur == null) {
                return null;
            }

            if (cur.moveToFirst()) {
                body = cur.getBlob(0);
            }
            cur.close();
            cur = null;
        } catch (Exception ex) {
            // Any failure, including one from getBlob, is rethrown wrapped in StorageException;
            // the finally block closes the cursor when the early close was skipped.
            throw new StorageException(ex.getMessage(), ex);
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (SQLiteException sqle) {
                    Log2.logException(sqle, 0x8000000000000L, (byte) 1);
                }
            }
        }
        return body;
    }

    @Override
    public int getRecordCount() {
        Cursor cur = null;
        int count = 0;

        // Without a table the count is 0 and no query runs; a query failure is logged and also
        // gives 0.
        if (hasTable) {
            try {
                String query = "SELECT COUNT(id) FROM '" + tableName + "'";
                cur = dbHelper.getReadableDb().rawQuery(query, null);
                if (cur != null && cur.moveToFirst()) {
                    count = cur.getInt(0);
                } else {
                    count = 0;
                }
            } catch (Exception ex) {
                Log2.logException(ex, 0x8000000000000L, (byte) 1);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }

        return count;
    }

    /**
     * Closes the database connection and marks the store as closed.
     */
    @Override
    public void close() {
        // After this, addRecord, readRecord, setRecord and deleteRecord throw Store Closed and
        // clear returns quietly; the shared insert thread is not stopped here.
        dbHelper.close();
        context = null;
        open = false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalnetec.pal.storage.RecordStoreEngine#flush()
     */
    @Override
    public void flush() {
    } // end flush

    /**
     * Deletes all records from the table.
     */
    @Override
    public void clear() {
        if (!open) {
            return;
        }

        try {
            String query = "DELETE FROM '" + tableName + "'";
            // Removes every row but keeps the table. Failures are thrown here, while deleteRecord
            // only logs them.
            dbHelper.getWritableDb().execSQL(query);
        } catch (SQLiteException sqle) {
            throw new StorageException(sqle.getMessage(), sqle);
        }
    }

    /**
     * Deletes the record with the given id.
     */
    @Override
    public void deleteRecord(int recordId, boolean onOff) {
        if (!open) {
            throw new StorageException("Store Closed");
        }

        try {
            // A missing id deletes nothing and raises no error; SQLite errors are logged, not
            // thrown.
            dbHelper.getWritableDb().delete("'" + tableName + "'",
                    "id =" + recordId, null);
        } catch (SQLiteException sqle) {
            Log2.logException(sqle, 0x8000000000000L, (byte) 1);
        }
    }

    @Override
    public void setRecord(int recordId, byte[] block, int offset, int size,
            boolean flush) {
        if (!open) {
            throw new StorageException("Store Closed");
        }

        try {
            int ret = 0;

            final ContentValues values = new ContentValues();
            values.put(columnName, block);
            // update returns the number of changed rows, so 0 means that no row has recordId.
            ret = dbHelper.getWritableDb().update("'" + tableName + "'",
                    values, "id=?", new String[] { String.valueOf(recordId) });
            // No existing row was updated, so insert a new record instead
            if (ret == 0) {
                // The fallback goes through addRecord, so the new row gets a fresh id rather than
                // recordId, and this call blocks until the insert thread answers.
                addRecord(block, offset, size, true);
            }
        } catch (Exception ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    /**
     * Static, so one monitor orders writes, commits and thread shutdown across all stores.
     */
    private static final Object lock = new Object();
    private static Runnable closeRunnable;
    /**
     * InsertThread uses it to open its own DbAccess; close() sets it to null.
     */
    private Context context;

    /**
     * Commits any open transaction on the shared insert thread and stops that thread, waiting up
     * to POLL_TIMEOUT_MS. Does nothing unless a transaction is open and the thread and handler
     * exist.
     */
    public static void closeTransactions() {
        final Thread currentThread = Thread.currentThread();
        currentThread
                .setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable ex) {
                        Log2.log("Uncaught exception in SqliteStoreImpl.closeTransactions");
                        ex.printStackTrace();
                    }
                });
        final BlockingQueue<Integer> queu;
        synchronized (lock) {
            if (transactionOpen && handler != null && insertThread != null) {
                queu = new ArrayBlockingQueue<Integer>(1);

                // Remove it
                if (closeRunnable != null) {
                    // The pending close is removed so that the task posted below does the commit.
                    handler.removeCallbacks(closeRunnable);
                }

                // Make it run
                final BlockingQueue<Integer> pending = queu;
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            synchronized (lock) {
                                if (transactionOpen) {
                                    // Close the transaction.
                                    insertThread.endTransaction();
                                    transactionOpen = false;
                                    insertThread.quit();
                                    insertThread = null;
                                    handler = null;
                                    closeRunnable = null;
                                    lastError = null;
                                }
                            }
                        } catch (SQLiteException sqle) {
                            Log2.logException(sqle, 0x8000000000000L, (byte) 1);
                        } finally {
                            try {
                                pending.put(0);
                            } catch (InterruptedException e) {
                                currentThread.interrupt();
                            }
                        }
                    }
                });
            } else {
                queu = null;
            }
        }

        if (queu != null) {
            try {
                queu.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public long getLastModified() {
        // Always 0, because no modification time is tracked.
        return 0;
    }

    boolean hasTable() {
        return hasTable;
    }

    /**
     * Looks the table up in sqlite_master and creates it when create is true. With create false
     * and no table, the store is marked closed, and each later operation that checks open throws
     * or returns.
     */
    public SqliteRecordStore(Context context, String storeName, boolean create) {
        this.context = context;
        Cursor r = null;
        Cursor cur = null;

        try {
            dbHelper = new DbAccess(context);
            SQLiteDatabase db = dbHelper.getWritableDb();
            // Makes SQLite stop waiting for data to reach the disk on commit for this connection.
            db.execSQL("PRAGMA synchronous = OFF");
            tableName = storeName;
            String query = "SELECT * FROM  'Sqlite_master' where type='table' and name='"
                    + storeName + "'";
            r = db.rawQuery(query, null);
            if (r != null && r.getCount() > 0) {
                hasTable = true;
                r.close();
                r = null;
            } else {
                if (r != null) {
                    r.close();
                    r = null;
                }
                if (create) {
                    query = "CREATE TABLE IF NOT EXISTS  '" + storeName + "' "
                            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + columnName + " BLOB);";
                    db.execSQL(query);
                    hasTable = true;
                } else {
                    open = false;
                    hasTable = false;
                }
            }

            if (hasTable) {
                version = db.getVersion();
                // nextId is set only here, so getNextRecordId reports MAX(id) + 1 as of opening; later
                // inserts do not change it. With ids up to 41 it is 42.
                query = "SELECT MAX(id)  FROM '" + storeName + "'";
                cur = db.rawQuery(query, null);
                if (cur != null && cur.moveToFirst()) {
                    nextId = cur.getInt(0) + 1;
                    hasTable = true;
                    open = true;
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (StorageException se) {
            Log2.logException(se, 0x8000000000000L, (byte) 1);
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
                if (cur != null) {
                    cur.close();
                }
            } catch (SQLiteException sqle) {
                Log2.logException(sqle, 0x8000000000000L, (byte) 1);
            }
        }
    }
}
