// Stand-in for Minecraft's SoundEvents, written for this project: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent BUCKET_FILL_POWDER_SNOW = of("item.bucket.fill_powder_snow");
    public static final SoundEvent FLINTANDSTEEL_USE = of("item.flintandsteel.use");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = of("entity.item_frame.add_item");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent SNOW_PLACE = of("block.snow.place");
    public static final SoundEvent WOOD_PLACE = of("block.wood.place");

    private static SoundEvent of(String name) {
        // Nothing is registered here; Minecraft registers each event in its sound registry.
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
