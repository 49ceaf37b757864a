/*
 * Adds only constructors over AbstractTcpNetwork; the two-argument form passes false as the flag.
 */
package evridor.sdk;

public class ContextRequest extends AbstractTcpNetwork
{

   public ContextRequest(Platform platform, NativeBridge nativeBridge)
   {
      this(platform, nativeBridge, false);
   }

   public ContextRequest(Platform platform, NativeBridge nativeBridge, boolean flag)
   {
      super(platform, nativeBridge, flag);
   }
}
