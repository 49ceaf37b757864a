/*
 * Holds fixed integer and boolean settings as public static final constants, which Java inlines
 * into every class that reads them, so a change needs those classes recompiled.
 */
package evridor.sdk;

/**
 * Class to host generic constants used across the SDK.
 * 
 * 
 */
public class SdkConstants
{
   public static final int MAX_THREADS = 6;

   public static final int MIN_THREADS = 1;

   public static final int CORE_POOL_SIZE = 1;

   public static final int TIMEOUT_SECONDS = 19;
   
   public static final boolean DEBUG = false;

   public static final boolean TEST_MODE = false;

   public static final boolean LOGGING_ENABLED = true;

   public static final boolean USE_CACHE = false;
}
