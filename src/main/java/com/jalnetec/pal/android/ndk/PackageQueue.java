package com.jalnetec.pal.android.ndk;

import java.util.ArrayList;
import java.util.List;

/*
 * PackageQueue
 * Simple message queue (FIFO) of byte array packages.
 */

public class PackageQueue {
    /**
     * The list is the monitor for every method, and the oldest package is at index 0.
     */
    private List<byte[]> messages   = new ArrayList<byte[]>();
    
    // check msgs empty.
    // @return if empty return true otherwise false.
    public boolean isEmpty() {
         synchronized (messages){
                if (messages == null){
                     return true;
                }
                else{
                     return messages.isEmpty();
                }
         }
    }
    
    // push msg to msg queue.
    // @param new Msg msg.
    public void pushMsgs(byte[] msg) {
         synchronized (messages){
            messages.add(msg);
         }
    }
    
    // take msg from the msg queue.
    // @return receive msg, or null if the queue is empty.
    public byte[] takeMsgs() {
         synchronized (messages){
                byte[] msg = null;
                if (messages != null && messages.size() > 0){
                     msg = messages.get(0);
                     messages.remove(0);
                }
                return msg;
         }
    }
}
