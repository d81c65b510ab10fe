/*
 * Declares two variable-range sound events, sizzle and sear, in the "calories" namespace, and
 * register() adds both to the sound event registry.
 */
package net.sysania.calories.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Custom sounds registered by the mod.
 */
public class ModSounds {

   /** Sizzle sound: block.fire.sizzle. */
   public static final Identifier SIZZLE_ID = Identifier.fromNamespaceAndPath(
      "calories",
      "block.fire.sizzle"
   );

   /**
    * A variable-range event has an audible distance that scales with the volume it is played at.
    */
   public static final SoundEvent SIZZLE = SoundEvent.createVariableRangeEvent(SIZZLE_ID);

   /** Sear sound: block.fire.sear. */
   public static final Identifier SEAR_ID = Identifier.fromNamespaceAndPath(
      "calories",
      "block.fire.sear"
   );

   public static final SoundEvent SEAR = SoundEvent.createVariableRangeEvent(SEAR_ID);

   /**
    * Register sound events.
    */
   public static void register() {
      // Registered under the same identifier the event was created with.
      Registry.register(BuiltInRegistries.SOUND_EVENT, SIZZLE_ID, SIZZLE);
      Registry.register(BuiltInRegistries.SOUND_EVENT, SEAR_ID, SEAR);
   }
}
