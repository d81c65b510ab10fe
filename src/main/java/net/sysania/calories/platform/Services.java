package net.sysania.calories.platform;

/**
 * Static holder for platform services.
 */
public final class Services {

   /**
    * Both fields are null until init runs, so platform() and network() return null before then;
    * calling init again replaces both.
    */
   private static PlatformServices platform;
   private static NetworkServices network;

   private Services() {}

   /**
    * Initialize platform and network services.
    */
   public static void init(PlatformServices platformServices, NetworkServices networkServices) {
      platform = platformServices;
      network = networkServices;
   }

   /**
    * Get the platform services.
    */
   public static PlatformServices platform() {
      return platform;
   }

   /**
    * Get the network services abstraction.
    */
   public static NetworkServices network() {
      return network;
   }
}
