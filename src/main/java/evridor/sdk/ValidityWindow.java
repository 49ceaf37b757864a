/*
 * Declares a window with from and to fixes, plus a nested Validator that decides whether the
 * window is valid for a given time zone and date.
 */
package evridor.sdk;

import java.util.Date;
import java.util.TimeZone;

public abstract interface ValidityWindow
  {

  public abstract Validator getValidator();

  public abstract LocationFix2 getFrom();

  public abstract LocationFix2 getTo();

  public static abstract interface Validator
    {

    public abstract boolean isValidAt(TimeZone tz, Date date);
    }
  }
