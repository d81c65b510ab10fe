/*
 * Registers an operator-only /calories reset command that refills health, calories, thirst and
 * sleep for every online player and pushes each need to that player's client. It then deletes all
 * stored player stat files. The chat reply and the log line report how many players were reset and
 * how many files were removed.
 */
package net.sysania.calories.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.api.CaloriesApi;
import net.sysania.calories.api.SleepApi;
import net.sysania.calories.api.ThirstApi;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.ThirstData;

/**
 * Commands for calorie/hunger management (Operator only).
 */
public class CaloriesCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so players below gamemaster level can't
        // see or run any subcommand.
        dispatcher.register(
            Commands.literal("calories")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("reset")
                    .executes(CaloriesCommand::executeReset)
                )
        );
    }

    private static int executeReset(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        int count = 0;
        
        // Only players currently online are refilled here.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            // Reset health to full
            player.setHealth(player.getMaxHealth());
            
            // Reset calories to full
            CaloriesData caloriesData = CaloriesApi.getPlayerCaloriesData(player);
            caloriesData.setCalories(caloriesData.getMaxCalories());
            // Each sync follows its setter so the client sees the refilled value straight away.
            CaloriesApi.syncToClient(player, caloriesData);
            
            // Reset thirst to full
            ThirstData thirstData = ThirstApi.getPlayerThirstData(player);
            thirstData.setThirst(thirstData.getMaxThirst());
            ThirstApi.syncToClient(player, thirstData);
            
            // Reset sleep to full
            SleepData sleepData = SleepApi.getPlayerSleepData(player);
            sleepData.setSleep(sleepData.getMaxSleep());
            SleepApi.syncToClient(player, sleepData);
            
            count++;
        }
        
        // Delete all player stat files
        int filesDeleted = PlayerStats.clearAllStats();
        
        // Copied into a final local because the message lambda can't capture count, which the loop
        // mutates.
        final int resetCount = count;
        source.sendSuccess(() -> Component.literal("§aReset all needs for " + resetCount + " player(s) and deleted " + filesDeleted + " stat file(s)."), true);
        
        CaloriesMod.LOGGER.info("Op {} reset all player needs and cleared {} stat files", source.getDisplayName().getString(), filesDeleted);
        
        // Returns 1 whatever the player count, even when nobody is online.
        return 1;
    }
}
