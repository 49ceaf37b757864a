package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

/**
 * Carries one flag encoded purely by presence: an app-present child means true and its absence
 * means false.
 */
public class AppDiscovery {
  private static final int DEFAULT_FLAGS = 8;
  private static final int NONE_FLAG = 0;
  private boolean appPresent;

  public static AppDiscovery parse(Node paramNode) {
    if (paramNode == null) {
      return null;
    }
    AppDiscovery localAppDiscovery = new AppDiscovery();
    // Only presence is tested, so any content inside app-present is ignored.
    localAppDiscovery.setAppPresent(ChildLookup.hasChild(paramNode, "app-present"));
    return localAppDiscovery;
  }

  public void setAppPresent(
          boolean paramBoolean) {
    appPresent = paramBoolean;
  }

  public boolean isAppPresent() {
    return appPresent;
  }

  public ElementWrapper toBundle() {
    ElementWrapper localElementWrapper = new ElementWrapper("app-discovery");
    if (appPresent) {
      // Nothing is kept from this call. The child is created with the wrapper passed as its
      // parent.
      new ElementWrapper("app-present", localElementWrapper);
    }
    return localElementWrapper;
  }

  public String toXml() {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<app-discovery attribute=\"").append(false).append("\">");
    // Written only when the flag is true, matching toBundle.
    if (appPresent) {
      localStringBuffer.append("<app-present attribute=\"").append(false).append("\">");
      localStringBuffer.append("</app-present>");
    }
    localStringBuffer.append("</app-discovery>");
    return localStringBuffer.toString();
  }
}
