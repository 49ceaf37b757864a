/*
 * A mutable on/off switch that starts enabled until setEnabled(false) is called.
 */
package evridor.sdk;

public class EnabledFlag {
    private boolean enabled = true;

    public void setEnabled(boolean state){
        this.enabled = state;
    }
    
    public boolean isEnabled(){
        return enabled;
    }
    
}
