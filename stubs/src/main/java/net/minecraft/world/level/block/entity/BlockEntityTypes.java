// Stand-in for Minecraft's BlockEntityTypes, written for this project: only what the mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public class BlockEntityTypes {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace",
            new BlockEntityType<>(FurnaceBlockEntity::new, Set.of(Blocks.FURNACE)));
    public static final BlockEntityType<SmokerBlockEntity> SMOKER = register("smoker",
            new BlockEntityType<>(SmokerBlockEntity::new, Set.of(Blocks.SMOKER)));
    public static final BlockEntityType<BlastFurnaceBlockEntity> BLAST_FURNACE = register("blast_furnace",
            new BlockEntityType<>(BlastFurnaceBlockEntity::new, Set.of(Blocks.BLAST_FURNACE)));
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest",
            new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST)));

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType<T> type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
