/*
 * Network request for messages, keyed by a timestamp and an optional language. fillQuery builds
 * the query, and the notify methods relay status to the MessageListener2, then call
 * clearInProgress on the AsyncRequest. notifyResult parses each returned message into a
 * SortableEntryList and hands it to the callback's handleMessage.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;

class MessageRequest extends NetRequest
{
  MessageListener2 listener;
  long timestamp;
  String language;
  boolean wantNotification;
  AsyncRequest callback;

  MessageRequest(long ts, String language, MessageListener2 listener, AsyncRequest callback)
  {
    this.listener = listener;
    this.timestamp = ts;
    this.language = language;
    this.callback = callback;
  }

  /**
   * Affects the query only if set before fillQuery runs.
   */
  public void setWantNotification(boolean wantNotification) {
    this.wantNotification = wantNotification;
  }

  @Override
  public void fillQuery(ElementWrapper query)
  {
    LongAttributes.setLong(query, "ts", this.timestamp);
    if (this.language != null) {
      StringAttributes.setString(query, "language", this.language);
    }

    // The notification wish is signalled only by the presence of an empty child element.
    if (this.wantNotification) {
      query.addChild(new ElementWrapper("want-message-notification"));
    }

    appendContent(query);
  }

  /**
   * Hook for subclasses to add more children; it runs last in fillQuery, after ts, language and
   * the notification flag. It does nothing here.
   */
  protected void appendContent(ElementWrapper query)
  {
  }

  @Override
  public void notifyStarted(RequestListener2 src)
  {
    super.notifyStarted(src);
    this.listener.onRequestCancelled(this.callback);
    this.callback.clearInProgress();
  }

  @Override
  public void notifyProgress(RequestListener2 src, int percentage) {
    super.notifyProgress(src, percentage);
    this.listener.onRequestProgress(percentage, this.callback);
  }

  @Override
  public void notifyCancelled(RequestListener2 src)
  {
    super.notifyCancelled(src);
    this.listener.onRequestTimedOut(this.callback);
    this.callback.clearInProgress();
  }

  @Override
  public void notifyError(RequestListener2 src, NBException err)
  {
    super.notifyError(src, err);
    this.listener.onRequestError(err, this.callback);
    this.callback.clearInProgress();
  }

  @Override
  public void notifyResult(RequestListener2 src, Node answer)
  {
    // The answer's ts becomes the list's timestamp. Messages are added in the order the answer
    // lists them, and an answer with none yields an empty list.
    long timestamp = IntAttributes.getInt(answer, "ts");

    SortableEntryList result = new SortableEntryList(timestamp);

    Enumeration enumeration = answer.getChildrenNamed("message");
    while (enumeration.hasMoreElements()) {
      Node node = (Node)enumeration.nextElement();
      result.add(NoticeParser.parseNotice(node));
    }

    this.callback.handleMessage(result);
  }

  @Override
  protected String getType() {
    return "message";
  }
}
