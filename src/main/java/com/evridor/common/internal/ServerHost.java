/*
 * Splits a host address at its first dot into a name and a domain when parse runs; both stay null
 * until then.
 */
package com.evridor.common.internal;

public class ServerHost {

  String address;

  String mName;

  String domain;

  public ServerHost(String address) {
    this.address = address;
  }

  public void parse() {
    String[] parts = address.split("\\.");
    System.out.println(parts);
    if (parts.length > 1) {
      mName = parts[0];
      // For example, "a.b.c" gives name "a" and domain "b.c".
      domain = address.substring(mName.length() + 1);
    } else {
      mName = address;
      // An address without a dot gets this fixed domain.
      domain = "server.example";
    }
  }

  public String getDomain() {
    return domain;
  }

  public String name() {
    return mName;
  }
}
