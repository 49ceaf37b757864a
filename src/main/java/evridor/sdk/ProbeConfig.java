package evridor.sdk;

import com.jalnetec.pal.connection.ConnectionFactory;

/**
 * Plain settings holder with public fields and no checks. Every field keeps its Java default of
 * null, 0 or false until assigned.
 */
public class ProbeConfig
{
  public PayloadCodec      codec;
  public DataStore         store;
  public ConnectionFactory connectionFactory;
  public int               version;
  public String            domain;
  public String            path;
  public String            client;
  public int               port;
  public String            dnsServer;
  public int               dnsTimeout;
  public String            altServer;
  public int               altPort;
  public String            extraServer;
  public int               extraPort;
  public int               flags;
  public ResultCallback6   callback;
  public boolean           enabled;
  public boolean           dnsEnabled;
}
