/*
 * Base for TCP connections driven by a java.nio selector. sent puts outgoing bytes on
 * packageQueue, registers the channel for read and write interest, then wakes the selector so its
 * loop sees the change. close and the register helpers report failures through notifyNetworkStatus
 * with pTcpUserData, but stay silent when connectClosed shows the shutdown was requested. channel,
 * selector and packageQueue are not created here and must be set before these methods run.
 */
package com.jalnetec.pal.android.ndk;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import evridor.sdk.Log2;

public abstract class BaseTCPConnection extends NetworkConnection {
    protected SocketChannel channel;

    protected String host;

    protected int port;

    protected Selector selector;

    protected boolean connected = false;

    protected boolean connectClosed = false;

    protected PackageQueue packageQueue;

    protected long pTcpUserData;
    
    /**
     * Returns a new array holding byte_1 followed by byte_2, so lengths 3 and 2 give a 5-byte
     * result; a null argument throws NullPointerException.
     */
    protected static byte[] byteMerger(byte[] byte_1, byte[] byte_2){  
        byte[] byte_3 = new byte[byte_1.length+byte_2.length];  
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);  
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);  
        return byte_3;  
    }
    
    @Override
    public void close() {
        Log2.log("close");
        try {
            // The flags change before the resources are closed, so any later check treats the
            // connection as deliberately shut down.
            connected = false;
            connectClosed = true;

            if(channel != null && channel.isOpen())
                channel.close();
            
            if(selector != null && selector.isOpen())
                selector.close();
            
            
            // Status 9 is reported only after both the channel and the selector are closed.
            notifyNetworkStatus(9, pTcpUserData);
            Log2.log("close Finish!");
        } catch (Exception e) {
            Log2.log("[close]connectClosed:" + connectClosed);
            if (connectClosed) {
                return;
            }
            notifyNetworkStatus(7, pTcpUserData);
            e.printStackTrace();
        }
    }

    protected void fireEvent() {
        try {
            // Write interest is added so queued data gets sent; registering a channel already
            // registered with this selector just replaces its interest set.
            channel.register(selector, SelectionKey.OP_READ
                    | SelectionKey.OP_WRITE);
        } catch (ClosedChannelException e) {
            Log2.log("[fireEvent]ClosedChannelException connectClosed:"
                    + connectClosed);
            // After a requested close a closed channel is expected, so no status is sent; this
            // return also skips the wakeup below.
            if (connectClosed) {
                return;
            }
            notifyNetworkStatus(7, pTcpUserData);
            e.printStackTrace();
        }
        // Wakes a thread blocked in select so it picks up the new interest set.
        selector.wakeup();
    }

    protected void fireReadEvent() {
        try {
            // Drops write interest, so the selector reports only readable data.
            channel.register(selector, SelectionKey.OP_READ);
        } catch (ClosedChannelException e) {
            Log2.log("[fireEvent]ClosedChannelException connectClosed:"
                    + connectClosed);
            if (connectClosed) {
                return;
            }
            notifyNetworkStatus(7, pTcpUserData);
            e.printStackTrace();
        }
        selector.wakeup();
    }

    @Override
    public void sent(byte[] buffer, int bufsize) {
        // The buffer is queued before the wakeup, so the data is present when the selector reports
        // the channel writable.
        packageQueue.pushMsgs(buffer);
        fireEvent();
    }
}
