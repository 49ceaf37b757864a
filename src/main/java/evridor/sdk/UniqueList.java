/*
 * A BaseQueue whose offer refuses null and any object already in items, returning false in both
 * cases.
 */
package evridor.sdk;

public class UniqueList extends BaseQueue {
    @Override
    public boolean offer(final  Object object) {
        if(object != null && !items.contains(object)){
            items.addElement(object);
            return true;
        }else{
            return false;
        }
    }
}
