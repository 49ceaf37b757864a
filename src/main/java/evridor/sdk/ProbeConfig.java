/*
 * A plain mutable set of public fields with no logic. Callers set the connection, timing, endpoint
 * and flag values directly, and Java defaults of null, 0 and false apply to anything left unset.
 */
package evridor.sdk;

import com.jalnetec.pal.connection.ConnectionFactory;

public class ProbeConfig
{
  public PayloadCodec      clock;
  public DataStore         session;
  public ConnectionFactory sensor;
  public int               interval;
  public String            host;
  public String            path;
  public String            query;
  public int               port;
  public String            agent;
  public int               timeout;
  public String            realm;
  public int               retries;
  public String            token;
  public int               mode;
  public int               flags;
  public ResultCallback6   sink;
  public boolean           enabled;
  public boolean           dnsEnabled;
}
