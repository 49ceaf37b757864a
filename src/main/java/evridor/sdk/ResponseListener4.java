package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

/**
 * RequestHandle whose response arrives as a single LabelledValue.
 */
public abstract interface ResponseListener4
  extends RequestHandle
{
  public abstract void onResponse(LabelledValue labelledValue);
}
