/*
 * Checks crop handling in which wheat age follows elapsed overworld time instead of random ticks.
 * Farmland also holds a nutrient percent that a harvest lowers and that fallow time and bone meal
 * raise. The helpers plant seeds on new farmland with a click and read the wheat age at a
 * position. CropGrowthHandler supplies the growth and nutrient percents, and the client side is
 * checked through the crop HUD.
 */
package net.sysania.calories.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.sysania.calories.GameTest;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.config.CaloriesConfig;
import org.junit.jupiter.api.Test;

class CropTest extends GameTest {
    /**
     * Ticks in one game day.
     */
    private static final int DAY = 24000;

    private static ServerLevel level() {
        return game.player.level();
    }

    private static BlockPos plant(BlockPos soil) {
        level().setBlock(soil, Blocks.FARMLAND.defaultBlockState(), 3);
        hold(Items.WHEAT_SEEDS, 1);
        game.useOn(soil, Direction.UP);
        return soil.above();
    }

    private static int age(BlockPos crop) {
        return ((CropBlock) Blocks.WHEAT).getAge(level().getBlockState(crop));
    }

    @Test
    void wheatGrowsWithTheClockNotByChance() {
        BlockPos crop = plant(new BlockPos(0, 63, 2));
        assertTrue(level().getBlockState(crop).is(Blocks.WHEAT));
        RandomSource random = RandomSource.create(7);
        // Sixty seeded random ticks leave the wheat at age 0, so random growth is cut off.
        for (int i = 0; i < 60; i++) Blocks.WHEAT.callRandomTick(level().getBlockState(crop), level(), crop, random);
        assertEquals(0, age(crop));

        game.advanceClock(60 * DAY);
        game.tick(20);
        float percent = CropGrowthHandler.getGrowthPercent(level(), crop);
        assertTrue(age(crop) > 0 && age(crop) < 7, "age " + age(crop));
        // If growth keeps its pace, reaching 100 takes (100 - p) / p times the first 60 days. At p
        // = 40 that is 90 more days; one extra day is added, after which the age must be 7, the
        // wheat maximum.
        game.advanceClock((int) ((100 - percent) / percent * 60 * DAY) + DAY);
        game.tick(20);
        assertEquals(7, age(crop));
    }

    @Test
    void aGrownCropFirstSeenKeepsItsAge() {
        BlockPos soil = new BlockPos(-3, 63, 2);
        BlockPos crop = soil.above();
        level().setBlock(soil, Blocks.FARMLAND.defaultBlockState(), 3);
        // Growth is off only while the age-3 crop is set. With it back on, the test expects one
        // random tick plus 20 ticks to leave the age at 3.
        CaloriesConfig.CROP_GROWTH_ENABLED = false;
        level().setBlock(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(3), 3);
        CaloriesConfig.CROP_GROWTH_ENABLED = true;
        Blocks.WHEAT.callRandomTick(level().getBlockState(crop), level(), crop, RandomSource.create(7));
        game.tick(20);
        assertEquals(3, age(crop));
    }

    @Test
    void harvestingDepletesTheSoilWhichRecoversWhileFallowAndBoneMealFeedsIt() {
        BlockPos soil = new BlockPos(3, 63, 2);
        BlockPos crop = plant(soil);
        game.advanceClock(60 * DAY);
        game.tick(20);
        // The player breaking the grown crop counts as a harvest and drops the soil's nutrients
        // below 80.
        game.player.gameMode.destroyBlock(crop);
        float depleted = CropGrowthHandler.getNutrientPercent(level(), soil);
        assertTrue(depleted < 80, "nutrients " + depleted);

        game.advanceClock(10 * DAY);
        // Ten fallow days restore 6 percent, which is 0.6 per day.
        assertEquals(depleted + 6, CropGrowthHandler.getNutrientPercent(level(), soil), 0.1f);

        plant(soil);
        // Read at the crop's position, one block above the soil.
        float planted = CropGrowthHandler.getNutrientPercent(level(), crop);
        hold(Items.BONE_MEAL, 1);
        game.useOn(crop, Direction.UP);
        // Bone meal adds 12.5 percent nutrients and leaves the age at 0 instead of growing the
        // crop.
        assertEquals(planted + 12.5f, CropGrowthHandler.getNutrientPercent(level(), crop), 0.1f);
        assertEquals(0, age(crop));
    }

    @Test
    void aChunkLoadedLaterCatchesItsCropsUp() {
        BlockPos crop = plant(new BlockPos(20, 63, 5));
        game.tick(1);
        // Chunk x 1 spans block x 16 to 31, so it holds the crop at x 20. While unloaded the crop
        // stays at age 0, and one tick after loading it has caught up.
        level().unloadChunk(1, 0);
        game.advanceClock(60 * DAY);
        game.tick(20);
        assertEquals(0, age(crop));
        level().loadChunk(1, 0);
        game.tick(1);
        assertTrue(age(crop) > 0);
    }

    @Test
    void thePlayerLookingAtACropSeesItsGrowthAndNutrients() {
        plant(new BlockPos(0, 63, -2));
        // Yaw 180 faces north, and pitch 45 looks down onto the crop at z -2.
        game.player.setRot(180, 45);
        game.tick(10);
        assertTrue(CaloriesClient.getClientCropGrowthPercent() >= 0);
        var texts = game.client.renderFrame().texts;
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Growth: ")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Nutrients: ")));

        // Looking straight up hits no crop, and the client percent falls to -1.
        game.player.setRot(0, -90);
        game.tick(10);
        assertEquals(-1f, CaloriesClient.getClientCropGrowthPercent());
        game.player.setRot(0, 0);
    }
}
