/*
 * Network request that asks for the current generation of each named places database and hands the
 * answers to a GeocodeRequest4 callback. fillQuery adds one status query per name, and
 * notifyResult maps the replies back onto the requested names. On error or cancel it forwards to
 * the sync listener and clears the callback's busy state.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;

public class SyncPlacesStatusRequest extends NetRequest
{
    private GeocodeRequest4 statusCallback;
    /**
     * Its order fixes the order of the NamedTime array passed to finish; the array itself is
     * stored, not copied.
     */
    private String databaseNames[];
    private SyncListener2 listener;
    
    SyncPlacesStatusRequest(String as[], SyncListener2 synclistener, GeocodeRequest4 synchronousquerycallback)
    {   
        listener = synclistener;
        databaseNames = as;
        statusCallback = synchronousquerycallback;
    }
      
    @Override
    public void fillQuery(ElementWrapper query){
        for(int i = 0; i < databaseNames.length; i++){
            ElementWrapper ele = new ElementWrapper("sync-places-db-status-query", query);
            StringAttributes.setString(ele,"name", databaseNames[i]);
        }
    }

    @Override
    public void notifyStarted(RequestListener2 requesthandler)
    {
        super.notifyStarted(requesthandler);
        listener.onRequestCancelled(statusCallback);
    }

    @Override
    public void notifyProgress(RequestListener2 requesthandler, int i)
    {
        super.notifyProgress(requesthandler, i);
        listener.onRequestProgress(i, statusCallback);
    }

    @Override
    public void notifyResult(RequestListener2 requesthandler, Node node)
    {
        Enumeration enumeration = node.getChildrenNamed("sync-places-db-status-reply");
        // Generations line up with databaseNames by index; a name with no reply keeps 0.
        long al[] = new long[databaseNames.length];
        for(; enumeration.hasMoreElements();){      
            Node anode = (Node)enumeration.nextElement();           
            String s = StringAttributes.getString(anode, "name");
            long gen = LittleEndianLongAttributes.getLittleEndianLong(anode,"generation");
            
            // Names are matched case-insensitively and only the first match is filled, so a reply
            // for an unrequested name is dropped and a later reply for the same name overwrites an
            // earlier one. For names [a, b] and one reply b=7 the result is a:0, b:7.
            for(int i = 0;i < al.length; i++){
              if(databaseNames[i].equalsIgnoreCase(s)) {
                  al[i] = gen;
                  break;
              }
            }           
        }
        
        NamedTime anamedtime[] = new NamedTime[databaseNames.length];
        for(int j =0; j < anamedtime.length; j++)
          anamedtime[j] = new NamedTime(databaseNames[j], al[j]);
        statusCallback.finish(anamedtime);
    }
    
    @Override
    public void notifyError(RequestListener2 requestlistener, NBException nbexception)
    {
      super.notifyError(requestlistener, nbexception);
      listener.onRequestError(nbexception, statusCallback);
      statusCallback.clearBusy();
    }
    
    @Override
    public void notifyCancelled(RequestListener2 requestlistener)
    {
      super.notifyCancelled(requestlistener);
      
      listener.onRequestTimedOut(statusCallback);
      statusCallback.clearBusy();
    }
    
    @Override
    protected String getType()
    {
      return "sync-places-status";
    }
    
}
