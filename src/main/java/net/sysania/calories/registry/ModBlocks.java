/*
 * Builds the campfire ring block and its block entity type as static fields, then registers both
 * under the "calories" namespace. Java runs static initializers in textual order, so the block
 * exists before the entity type that names it is built. register() adds the block, then the block
 * entity type, then any ring states missing from the global block state registry.
 */
package net.sysania.calories.registry;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.campfire.CampfireRingBlock;
import net.sysania.calories.campfire.CampfireRingBlockEntity;

/**
 * Custom blocks registered by the mod.
 */
public final class ModBlocks {

   public static final ResourceKey<Block> CAMPFIRE_RING_KEY = ResourceKey.create(
      BuiltInRegistries.BLOCK.key(), Identifier.fromNamespaceAndPath("calories", "campfire_ring")
   );

   /**
    * The block emits light level 15 only while its STAGE is BURNING, and 0 at every other stage;
    * the key given to setId is the same key register() uses.
    */
   public static final CampfireRingBlock CAMPFIRE_RING = new CampfireRingBlock(
      BlockBehaviour.Properties.of()
         .mapColor(MapColor.STONE)
         .strength(0.8f)
         .sound(SoundType.STONE)
         .noOcclusion()
         .lightLevel(state ->
            state.getValue(CampfireRingBlock.STAGE) == CampfireRingBlock.Stage.BURNING ? 15 : 0)
         .setId(CAMPFIRE_RING_KEY)
   );

   /**
    * Set.of(CAMPFIRE_RING) limits this type to the ring block alone, and it relies on
    * CAMPFIRE_RING being initialized on the line above.
    */
   public static final BlockEntityType<CampfireRingBlockEntity> CAMPFIRE_RING_BE =
      new BlockEntityType<>(
         CampfireRingBlockEntity::new,
         Set.of(CAMPFIRE_RING)
      );

   private ModBlocks() {}

   /**
    * Register blocks, block entities, and their block states.
    */
   public static void register() {
      Registry.register(BuiltInRegistries.BLOCK, CAMPFIRE_RING_KEY, CAMPFIRE_RING);

      // The block entity type uses the same "calories:campfire_ring" identifier as the block key.
      Registry.register(
         BuiltInRegistries.BLOCK_ENTITY_TYPE,
         Identifier.fromNamespaceAndPath("calories", "campfire_ring"),
         CAMPFIRE_RING_BE
      );

      // Runs after the block is in the block registry, and it walks every possible state of the
      // ring's state definition.
      registerBlockStates();

      CaloriesMod.LOGGER.info("Registered custom blocks");
   }

   /**
    * Add any of the campfire ring's states missing from the block state registry.
    */
   private static void registerBlockStates() {
      for (BlockState state : CAMPFIRE_RING.getStateDefinition().getPossibleStates()) {
         // A result of -1 marks a state with no id, so only those states are added; states that
         // already have an id keep it and are never added twice.
         if (Block.BLOCK_STATE_REGISTRY.getId(state) == -1) {
            Block.BLOCK_STATE_REGISTRY.add(state);
            // initCache is called only for states added here.
            state.initCache();
         }
      }
   }
}
