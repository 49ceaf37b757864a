/*
 * Runs one ERS request at a time and reports its course to the ERSInformationListener given at
 * construction. execute wraps the certificates in a new ErsResponseHandler, marks the request
 * active, tells the listener it started and then starts the handler. The handler calls back
 * through the notify methods, which pass each event on to the listener. The requestActive flag is
 * the shared state: execute sets it, every notify callback except progress clears it, as does
 * cancelRequest, and execute refuses to run while it is set.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.binary.Node;

/**
 * Implements an ERS request
 */
public class ErsRequestHandler extends AsyncRequest2 implements RequestListener3
{
    private ERSInformationListener listener;
    private ErsResponseHandler ersRequest;
    private boolean requestActive;
    
    public ErsRequestHandler( ERSInformationListener iListener, NavEngine nav )
    {
        if (iListener == null || nav == null || !nav.isValid())
        {
            throw new IllegalArgumentException( "Input parameter is invalid" );
        }

        listener = iListener;
    }

    @Override
    public void notifyStarted( RequestListener2 payload )
    {
        requestActive = false;
        listener.onRequestCancelled( this );        
    }
    
    @Override
    public void notifyProgress( RequestListener2 payload, int progressCode )
    {
        listener.onRequestProgress( progressCode, this );        
    }
    
    @Override
    public void notifyResult( RequestListener2 payload, Node node )
    {
        try
        {
            // The flag is cleared before the listener is called, so a listener may start a new
            // request from onERSInformation or onRequestComplete without getting
            // IllegalStateException.
            requestActive = false;

            listener.onERSInformation( ersRequest.getResult(), this );
            listener.onRequestComplete( this );
        }
        catch( Exception e )
        {
            Log2.log( "Internal exception on ERS handling",
                    1073741824L, (byte) 2 );
            Log2.logException( e, 1073741824L, (byte) 2 );

            // Any exception from getResult or from either listener call is reported as NBException
            // code 66 wrapping the cause, so the listener may get an error even after
            // onERSInformation has run.
            listener.onRequestError(
                    new NBException( 66, e ),
                    this );
        }
    }
    
    @Override
    public void notifyError( RequestListener2 payload, NBException e )
    {
        requestActive = false;

        listener.onRequestError( e, this );
    }
    
    @Override
    public void notifyCancelled( RequestListener2 payload )
    {
        requestActive = false;

        listener.onRequestTimedOut( this );
    }

    @Override
    public void execute( CertificateSet certs )
    {
        if( requestActive == true)
        {
            throw new IllegalStateException( 
                    "Another request is in progress" );
        }
        
        if (certs == null)
        {
            throw new IllegalArgumentException( "Invalid input parameter" );
        }

        // A new handler is built for each execution; the field then refers only to the latest one.
        ersRequest = new ErsResponseHandler( certs, this );
        
        // The flag is set before onRequestStart, so an execute call made from that callback throws.
        requestActive = true;

        listener.onRequestStart( this );
        
        ersRequest.start();
    }
    
    @Override
    public boolean isRequestInProgress()
    {
        return requestActive;
    }
    
    @Override
    public void cancelRequest()
    {
      // The guard also protects ersRequest, which is still null until execute has run once.
      if ( requestActive )
      {
         requestActive = false;
         ersRequest.cancel();
      }
    }
}
