/*
 * Declares the contract for a single request session with no behaviour of its own: callbacks for
 * end, error, failure and response, setters for URL, request type and response, a check of
 * supported request types, and accessors for body, headers, input stream, content length, status
 * and header values, retry count, timeout, results and connection objects, plus cancel and reset.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.binary.TemplateLibrary;

import java.io.InputStream;
import java.util.Vector;

public interface RouteSession {
  int MAX_BYTE_VALUE = 255;

  void onEnd();

  int getStatusCode(
          int paramInt);

  void onError(
          NBException paramNBException);

  void setUrl(
          String paramString);

  void setRequestType(
          RequestListener2 paramPayload);

  void setResponse(
          OperationResult paramOperationResult);

  int getHeader(
          String paramString);

  void onFailure(
          NBException paramNBException);

  void onResponse(
          OperationResult paramOperationResult);

  boolean supportsRequestType(
          RequestListener2 paramPayload);

  void reset();

  TemplateLibrary getResult();

  byte[] getBody();

  int getContentLength();

  int getRetryCount();

  int getTimeout();

  void cancel();

  RequestParams3 getRequestResult();

  ConnectionParams getPalHandler();

  ConnectionFactory getPalStorage();

  InputStream getInputStream();

  Vector getHeaders();
}
