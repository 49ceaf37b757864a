/*
 * Callback interface delivering an auth result with its request handle.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface AuthListener2 extends RequestListener
{
    public void onAuth(ResultGroup2 result, AsyncRequest4 handle);
    
}
