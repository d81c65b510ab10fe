/*
 * Creates two beneficial mob effects, cooling down and warming up, that have no behaviour of their
 * own and differ only in display color. register() puts them in the mob effect registry under
 * "calories" and stores the returned holders in static fields.
 */
package net.sysania.calories.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.sysania.calories.CaloriesMod;

/**
 * Custom mob effects registered by the mod (cooling down, warming up).
 */
public class ModEffects {
   /**
    * Simple passive effect with no tick logic of its own.
    */
   private static final class PassiveMobEffect extends MobEffect {
      /**
       * Private, so only this class can create instances.
       */
      private PassiveMobEffect(MobEffectCategory category, int color) {
         super(category, color);
      }
   }

   /**
    * The int is an RGB color.
    */
   public static final MobEffect COOLING_DOWN_EFFECT = new PassiveMobEffect(
      MobEffectCategory.BENEFICIAL, 0x7FCFFF
   );

   public static final MobEffect WARMING_UP_EFFECT = new PassiveMobEffect(
      MobEffectCategory.BENEFICIAL, 0xFF8C42
   );

   /**
    * Both holders stay null until register() runs, so any code reading them must run after it.
    */
   public static Holder<MobEffect> COOLING_DOWN;
   public static Holder<MobEffect> WARMING_UP;

   /**
    * Register mob effects.
    */
   public static void register() {
      COOLING_DOWN = Registry.registerForHolder(
         BuiltInRegistries.MOB_EFFECT,
         Identifier.fromNamespaceAndPath("calories", "cooling_down"),
         COOLING_DOWN_EFFECT
      );
      WARMING_UP = Registry.registerForHolder(
         BuiltInRegistries.MOB_EFFECT,
         Identifier.fromNamespaceAndPath("calories", "warming_up"),
         WARMING_UP_EFFECT
      );
      CaloriesMod.LOGGER.info("Registered custom mob effects (cooling_down, warming_up)");
   }
}
