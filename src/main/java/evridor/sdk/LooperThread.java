/*
 * Runs an Android message loop on its own thread so other threads can queue Runnables onto it. run
 * prepares the looper and creates the handler bound to it before looping; post drops work silently
 * until then and after destroy, which quits the loop. Uncaught exceptions on the thread are logged
 * and their stack traces printed.
 */
package evridor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperThread extends Thread {
    public volatile Handler handler;
    public volatile Looper looper;
    private volatile boolean destroyed;

    public LooperThread() {
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log2.log(getClass().getSimpleName() + ": Uncaught exception in AndroidLooperThread");
                throwable.printStackTrace();
            }
        });
    }

    public void post(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }

    public void destroy() {
        this.destroyed = true;
        if (this.looper != null) {
            this.looper.quit();
            this.looper = null;
        }
        this.handler = null;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.looper = Looper.myLooper();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        // Covers destroy being called before run had created the looper: the flag is checked again
        // here so the new looper is quit at once.
        if (this.destroyed) {
            destroy();
        }
        Looper.loop();
    }
}
