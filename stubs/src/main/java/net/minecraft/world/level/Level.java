// Stand-in for Minecraft's Level, written for this project: block states and block entities by
// position, biomes, light from the sky, sounds; the client's level shares the server's.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));
    public static final int MAX_Y = 320;

    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<Long, LevelChunk> chunks;
    protected final Map<BlockPos, ResourceKey<Biome>> biomes;
    private final ResourceKey<Level> dimension;
    /** What the stand-in world records for tests to look at: dropped items, sounds, particles, block updates. */
    public final List<ItemStack> dropped = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public int particles;
    public int blockUpdates;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, Map<Long, LevelChunk> chunks,
                    Map<BlockPos, ResourceKey<Biome>> biomes) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.chunks = chunks;
        this.biomes = biomes;
    }

    /** A level that sees the same blocks, chunks and biomes as the other, as the client's level does. */
    protected Level(Level shared) {
        this(shared.dimension, shared.blocks, shared.chunks, shared.biomes);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public abstract boolean isClientSide();

    public abstract MinecraftServer getServer();

    public abstract List<? extends Player> players();

    public abstract long getGameTime();

    public abstract long getOverworldClockTime();

    public abstract Difficulty getDifficulty();

    public RecipeManager recipeAccess() { return RecipeManager.INSTANCE; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.pack(x, z)); }

    public boolean isLoaded(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.pack(x, z), k -> new LevelChunk(new ChunkPos(x, z)));
    }

    public java.util.Collection<LevelChunk> loadedChunks() { return chunks.values(); }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /** Sets the block, making or dropping its block entity and calling the blocks' place and remove hooks. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // The flags and recursionLeft are ignored, so no neighbour shape updates, client update or
        // light change follow, while the game's setBlock does these according to the flags.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        Block block = state.getBlock();
        if (old.getBlock() != block) {
            chunk.getBlockEntities().remove(pos);
            if (this instanceof ServerLevel server) old.getBlock().callAffectNeighborsAfterRemoval(old, server, pos);
            if (block instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(pos, state);
                be.setLevel(this);
                chunk.getBlockEntities().put(pos, be);
            }
            block.callOnPlace(state, this, pos, old);
        } else if (chunk.getBlockEntities().get(pos) != null) {
            chunk.getBlockEntities().get(pos).setBlockState(state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // Always sets air and ignores movedByPiston, while the game leaves the position's fluid
        // behind, such as the water of a waterlogged block.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Ignores dropItems, adds nothing to dropped, and plays no break sound or particles, unlike
     * the game's destroyBlock.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropItems) { return removeBlock(pos, false); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates++; }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Sky light reaches a position with no solid block above it; block light is not modelled. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) return 0;
        for (int y = pos.getY() + 1; y < MAX_Y; y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isSolidRender()) return 0;
        }
        return 15;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Keeps one biome per column and gives plains where none was set, while the game's biomes
        // come from world generation and can vary with height.
        ResourceKey<Biome> key = biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()),
                ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")));
        return new Holder.Reference<>(key, new Biome());
    }

    /** Sets the biome of a whole column. */
    public void setBiome(int x, int z, Identifier biome) {
        biomes.put(new BlockPos(x, 0, z), ResourceKey.create(Registries.BIOME, biome));
    }
}
