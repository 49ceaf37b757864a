package evridor.sdk;

import com.jalnetec.nb.NBResponseListener;

/**
 * NBResponseListener whose response arrives as a single LabelledValue.
 */
public abstract interface ResponseListener4
  extends NBResponseListener
{
  public abstract void onResponse(LabelledValue labelledValue);
}
