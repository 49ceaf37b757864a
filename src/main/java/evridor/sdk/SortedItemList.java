/*
 * Keeps PinOverlay items in insertion order, plus a second vector holding them sorted by latitude,
 * highest first. Changes set a dirty flag, and getSorted re-sorts on its next call, so sorted
 * reads follow the latest changes. add gives overlays whose id is -1 an id from a static counter
 * shared by every list.
 */
package evridor.sdk;

import java.util.Vector;

public class SortedItemList {
    public static int nextId = 0;
    
    private Vector<PinOverlay> items = new Vector<PinOverlay>();
    private Vector<PinOverlay> sortedItems= new Vector<PinOverlay>();
    private boolean dirty=false;
    
    public int size(){
        return items.size();
    }
    
    public PinOverlay getItem(int position){
        return items.elementAt(position);
    }
    
    public void setItem(int position, PinOverlay item){
        items.set(position,item);
        dirty = true;
    }
    
    public void add(PinOverlay newOverlay){
        if(newOverlay.getId()==-1)
            newOverlay.setId(nextId++);
        items.add(newOverlay);
        dirty = true;
    }
    
    public PinOverlay getSorted(int index){
        // The flag is cleared before sorting, so each batch of changes costs one sort on the next
        // read.
        if(dirty){
            dirty = false;
            sort();
        }
        return sortedItems.elementAt(index);
    }
    
    public void clear(){
        items.removeAllElements();
        sortedItems.removeAllElements();
    }
    
    public void remove(PinOverlay remove){
        items.remove(remove);
        dirty = true;
    }
    
    public void sort(){
        sortedItems.removeAllElements();
        for(int i=0; i<items.size(); i++){
            sortedItems.add(items.elementAt(i));
        }
        // Equal latitudes compare as 1, never 0, so the comparator sets no order among ties.
        HeapSorter2.ElementComparator lc = new HeapSorter2.ElementComparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PinOverlay p1 = (PinOverlay)o1;
                PinOverlay p2 = (PinOverlay)o2;
                if(p1.getLatitude() > p2.getLatitude()) return -1;  
                else return 1;
            }
        };
        HeapSorter2.sort(sortedItems,lc);
    }

    public void removeAt(int position) {
        items.remove(position);
        dirty = true;
    }
}
