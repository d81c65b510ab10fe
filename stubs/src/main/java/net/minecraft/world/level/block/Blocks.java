// Stand-in for Minecraft's Blocks, written for this project: the blocks the mod names and the
// few the stand-in world is built from.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().air());
    public static final Block STONE = register("stone", Block::new, Properties.of());
    public static final Block DIRT = register("dirt", Block::new, Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of());
    public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.of());
    public static final Block FARMLAND = register("farmland", FarmlandBlock::new, Properties.of());
    /**
     * Water, lava, fire and the torches are plain Block here, with no state properties, unlike the
     * game, which gives them their own classes such as LiquidBlock, FireBlock and TorchBlock, with
     * properties like LEVEL or AGE.
     */
    public static final Block WATER = register("water", Block::new, Properties.of().noOcclusion().replaceable());
    public static final Block LAVA = register("lava", Block::new, Properties.of().noOcclusion().replaceable());
    public static final Block FIRE = register("fire", Block::new, Properties.of().noOcclusion().replaceable());
    public static final Block SOUL_FIRE = register("soul_fire", Block::new, Properties.of().noOcclusion().replaceable());
    public static final Block TORCH = register("torch", Block::new, Properties.of().noOcclusion());
    public static final Block WALL_TORCH = register("wall_torch", Block::new, Properties.of().noOcclusion());
    public static final Block SOUL_TORCH = register("soul_torch", Block::new, Properties.of().noOcclusion());
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", Block::new, Properties.of().noOcclusion());
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, Properties.of());
    public static final Block ICE = register("ice", Block::new, Properties.of());
    public static final Block PACKED_ICE = register("packed_ice", Block::new, Properties.of());
    public static final Block BLUE_ICE = register("blue_ice", Block::new, Properties.of());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of());
    public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of().noOcclusion().replaceable());
    public static final Block POWDER_SNOW = register("powder_snow", Block::new, Properties.of().noOcclusion());
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new, Properties.of().noOcclusion());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", CampfireBlock::new, Properties.of().noOcclusion());
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, Properties.of());
    public static final Block SMOKER = register("smoker", SmokerBlock::new, Properties.of());
    public static final Block BLAST_FURNACE = register("blast_furnace", BlastFurnaceBlock::new, Properties.of());
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().noOcclusion());
    public static final Block RED_BED = register("red_bed", BedBlock::new, Properties.of().noOcclusion());
    public static final Block OAK_DOOR = register("oak_door", DoorBlock::new, Properties.of().noOcclusion());
    public static final Block WHEAT = register("wheat", CropBlock::new, Properties.of().noOcclusion());
    public static final Block POTATOES = register("potatoes", CropBlock::new, Properties.of().noOcclusion());
    public static final Block CARROTS = register("carrots", CropBlock::new, Properties.of().noOcclusion());
    public static final Block BEETROOTS = register("beetroots", CropBlock::new, Properties.of().noOcclusion());

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        Block block = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), factory.apply(properties));
        for (BlockState state : block.getStateDefinition().getPossibleStates()) Block.BLOCK_STATE_REGISTRY.add(state);
        return block;
    }
}
