package net.sysania.calories.mixin;

import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.sysania.calories.furnace.FurnaceBed;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the furnace bed state next to vanilla {@code LIT} so empty, fueled, and
 * spent furnaces are distinct block states. */
@Mixin(AbstractFurnaceBlock.class)
abstract class AbstractFurnaceBlockStateMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void calories$addBedState(StateDefinition.Builder<Block, BlockState> builder,
                                      CallbackInfo ci) {
        // This runs at TAIL, so the vanilla properties are already present. Every
        // AbstractFurnaceBlock subclass gains the bed property, which the hasProperty guards in
        // the block entity rely on.
        builder.add(FurnaceBed.PROPERTY);
    }
}
