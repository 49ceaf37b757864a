/*
 * Per-request record tied to its owning PlaceMessage2, holding start and end times, a StringPair
 * result and an AccountIdentifier status. Only the owner is set at construction; the other fields
 * stay zero or null until their setters run, and nothing checks their order or values.
 */
package evridor.sdk;

public class RequestContext {
    private PlaceMessage2 owner;
    private long startTime;
    private long endTime;
    private StringPair result;
    private AccountIdentifier status;

    public RequestContext(PlaceMessage2 owner){
        this.owner = owner;
    }

    public StringPair getResult() {
        return result;
    }

    public void setStartTime(long val){
        startTime = val;
    }
    
    public void setResult(StringPair val){
        result = val;
    }
    
    public void setStatus(AccountIdentifier val){
        status = val;
    }
    
    public AccountIdentifier getStatus(){
        return status;
    }
    
    public void setEndTime(long val){
        endTime = val;
    }
    
    public long getStartTime(){
        return startTime;
    }
    
    public long getEndTime(){
        return endTime;
    }
    
    public PlaceMessage2 getOwner(){
        return owner;
    }

}
