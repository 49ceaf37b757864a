/*
 * Reads from a node the bytes of its state attribute and whether it has an exhausted child.
 * hasMore is true only when that child is absent.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class SyncState {
   boolean exhausted;
   byte[] stateBytes;

   public static SyncState parse(Node root) {
      SyncState state = new SyncState();
      state.exhausted = ChildLookup.getOnlyChild(root, "exhausted") != null;
      state.stateBytes = root.getAttribute("state");
      return state;
   }

   public boolean hasMore() {
      return !this.exhausted;
   }

   public byte[] getStateBytes() {
      return this.stateBytes;
   }
}
