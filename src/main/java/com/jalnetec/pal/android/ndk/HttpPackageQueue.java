package com.jalnetec.pal.android.ndk;

import java.util.ArrayList;
import java.util.List;

/*
 * HttpPackageQueue
 * Simple message queue (FIFO) of pending HTTP requests.
 */

public class HttpPackageQueue {
    /**
     * The list is the monitor for every method, and the oldest entry is at index 0.
     */
    private List<HttpParameters> messages   = new ArrayList<HttpParameters>();
    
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
    public void pushMsgs(HttpParameters msg) {
         synchronized (messages){
            messages.add(msg);
         }
    }
    
    // take msg from the msg queue.
    // @return receive msg, or null if the queue is empty.
    public HttpParameters takeMsgs() {
         synchronized (messages){
                HttpParameters msg = null;
                if (messages != null && messages.size() > 0){
                     msg = messages.get(0);
                     messages.remove(0);
                }
                return msg;
         }
    }
}
