/*
 * Attaches four per-player survival records, for calories, thirst, sleep and body temperature, to
 * every Player and exposes them through PlayerDataAccessor. Saving appends them under a
 * "calories_mod" child of the player's save data, with one child per record. Loading rebuilds each
 * record from the matching child. The key names in the save and load hooks must stay identical,
 * since a mismatched key silently loads its default.
 */
package net.sysania.calories.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.sysania.calories.accessor.PlayerDataAccessor;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerDataMixin implements PlayerDataAccessor {

	/**
	 * Starts with the record's no-argument defaults and keeps them until a save that contains the
	 * calories child is loaded.
	 */
	@Unique
	private CaloriesData calories$caloriesData = new CaloriesData();

	@Unique
	private ThirstData calories$thirstData = new ThirstData();

	@Unique
	private SleepData calories$sleepData = new SleepData();

	@Unique
	private TemperatureData calories$temperatureData = new TemperatureData();

	/**
	 * Returns the current object, which loading replaces; a reference held across a load keeps the
	 * old values, so fetch it again after loading.
	 */
	@Override
	public CaloriesData calories$getCaloriesData() {
		return this.calories$caloriesData;
	}

	@Override
	public ThirstData calories$getThirstData() {
		return this.calories$thirstData;
	}

	@Override
	public SleepData calories$getSleepData() {
		return this.calories$sleepData;
	}

	@Override
	public TemperatureData calories$getTemperatureData() {
		return this.calories$temperatureData;
	}

	/**
	 * At TAIL, vanilla has already written its own fields, so the mod's child is added alongside
	 * them.
	 */
	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void calories$saveData(ValueOutput output, CallbackInfo ci) {
		ValueOutput mod = output.child("calories_mod");

		ValueOutput cal = mod.child("calories");
		cal.putFloat("calories", this.calories$caloriesData.getCalories());
		cal.putFloat("maxCalories", this.calories$caloriesData.getMaxCalories());
		cal.putFloat("burnRate", this.calories$caloriesData.getBurnRate());
		// The tick counters are saved too, so a partly elapsed burn or regeneration interval
		// resumes where it stopped instead of restarting.
		cal.putInt("ticksSinceLastBurn", this.calories$caloriesData.getTicksSinceLastBurn());
		cal.putInt("regenTickCounter", this.calories$caloriesData.getRegenTickCounter());

		ValueOutput thirst = mod.child("thirst");
		thirst.putFloat("thirst", this.calories$thirstData.getThirst());
		thirst.putFloat("maxThirst", this.calories$thirstData.getMaxThirst());
		thirst.putInt("ticksSinceLastDrain", this.calories$thirstData.getTicksSinceLastDrain());

		ValueOutput sleep = mod.child("sleep");
		sleep.putFloat("sleep", this.calories$sleepData.getSleep());
		sleep.putFloat("maxSleep", this.calories$sleepData.getMaxSleep());
		sleep.putInt("ticksSinceLastDrain", this.calories$sleepData.getTicksSinceLastDrain());

		ValueOutput temp = mod.child("temperature");
		temp.putFloat("bodyTemperature", this.calories$temperatureData.getBodyTemperature());
		temp.putLong("coolingDownDeadline", this.calories$temperatureData.getCoolingDownDeadline());
		temp.putLong("warmingUpDeadline", this.calories$temperatureData.getWarmingUpDeadline());
	}

	/**
	 * At TAIL the vanilla fields have already been read; a save without the "calories_mod" child
	 * leaves all four records exactly as constructed.
	 */
	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void calories$loadData(ValueInput input, CallbackInfo ci) {
		input.child("calories_mod").ifPresent(mod -> {
			mod.child("calories").ifPresent(cal -> {
				// Each child is read on its own. A missing child keeps the current record, while a
				// missing key inside a present child falls back to the default given here, for
				// example 2500 calories and a burn rate of 0.01.
				this.calories$caloriesData = new CaloriesData(
						cal.getFloatOr("calories", 2500f),
						cal.getFloatOr("maxCalories", 2500f),
						cal.getFloatOr("burnRate", 0.01f),
						cal.getIntOr("ticksSinceLastBurn", 0),
						cal.getIntOr("regenTickCounter", 0)
				);
			});

			mod.child("thirst").ifPresent(thirst -> {
				this.calories$thirstData = new ThirstData(
						thirst.getFloatOr("thirst", ThirstData.MAX_THIRST_ML),
						thirst.getFloatOr("maxThirst", ThirstData.MAX_THIRST_ML),
						thirst.getIntOr("ticksSinceLastDrain", 0)
				);
			});

			mod.child("sleep").ifPresent(sleep -> {
				this.calories$sleepData = new SleepData(
						sleep.getFloatOr("sleep", SleepData.MAX_SLEEP),
						sleep.getFloatOr("maxSleep", SleepData.MAX_SLEEP),
						sleep.getIntOr("ticksSinceLastDrain", 0)
				);
			});

			mod.child("temperature").ifPresent(temp -> {
				this.calories$temperatureData = new TemperatureData(
						temp.getFloatOr("bodyTemperature", TemperatureData.DEFAULT_BODY_TEMP),
						temp.getLongOr("coolingDownDeadline", Long.MIN_VALUE),
						temp.getLongOr("warmingUpDeadline", Long.MIN_VALUE)
				);
			});
		});
	}
}
