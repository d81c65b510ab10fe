/*
 * Takes over a survival or adventure player's bed click on the server. A player who is not tired
 * enough gets an action-bar message; otherwise the bed's head position is stored as pending, and
 * the client is told to open the sleep screen with the current and maximum sleep values. Both
 * outcomes return CONSUME, which cancels vanilla sleeping; client-side calls and creative or
 * spectator players fall through to vanilla.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.sysania.calories.api.SleepApi;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.network.OpenSleepScreenPayload;
import net.sysania.calories.platform.Services;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts bed use so the sleep check and sleep screen run instead of the
 * vanilla sleep flow.
 */
@Mixin(BedBlock.class)
public abstract class BedBlockMixin {

    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true)
    private void onBedUse(BlockState state, Level world, BlockPos pos,
                          Player player, BlockHitResult hit,
                          CallbackInfoReturnable<InteractionResult> cir) {
        // On the client the callback leaves vanilla's handling untouched, so only the server runs
        // the check.
        if (world.isClientSide()) return;

        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Creative and spectator players use the vanilla bed.
        if (serverPlayer.isCreative() || serverPlayer.isSpectator()) return;

        SleepData sleepData = SleepApi.getPlayerSleepData(serverPlayer);

        if (!sleepData.canSleep()) {
            // The true flag sends the text to the action bar rather than to chat.
            serverPlayer.sendSystemMessage(
                    Component.literal("§eYou're not tired enough to sleep."),
                    true);
            // CONSUME cancels vanilla use, so a refused player does not sleep either.
            cir.setReturnValue(InteractionResult.CONSUME);
            return;
        }

        // Remember the bed's head position.
        BlockPos headPos = pos;
        // A click on the foot half is moved one block along the bed's facing to reach the head, so
        // a foot at x=0 facing east stores x=1; head clicks are stored as they are.
        if (state.hasProperty(BlockStateProperties.BED_PART)
                && state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT) {
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            headPos = pos.relative(facing);
        }
        SleepApi.setPendingBedPosition(serverPlayer, headPos);

        // Open the sleep screen on the client and cancel vanilla bed use.
        OpenSleepScreenPayload payload =
                new OpenSleepScreenPayload(sleepData.getSleep(), sleepData.getMaxSleep());
        Services.network().sendToClient(serverPlayer, payload);

        cir.setReturnValue(InteractionResult.CONSUME);
    }
}
