/*
 * Runs the subclass's execute inside a catch of every Throwable. A failure is sent to the error
 * listener when one is given, and onFinished runs afterwards in both cases.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.SessionListener2;

public abstract class ProtectedThread extends ErrorReportingThread
{
    public ProtectedThread()
    {
    }

    public ProtectedThread(String name)
    {
        super(name);
    }

    public abstract void onFinished();

    public abstract void execute();

    @Override
    public void run()
    {
        try
        {
            execute();
        }
        catch (Throwable e)
        {
            // The stack trace is printed only when flagOne is set; the listener is told about the
            // error whether or not it is set.
            if (FeatureFlags.flagOne)
            {
                System.out.println("Exception in ProtectedThread subclass");
                e.printStackTrace();
            }
            SessionListener2 listener = getErrorListener();
            if (listener != null)
                listener.onError(e);
        }
        // Reached both after execute returns normally and after a failure has been caught and
        // reported.
        onFinished();
    }

    public abstract SessionListener2 getErrorListener();
}
