/*
 * Registers four persistent data attachments under the calories namespace, one for each survival
 * stat type. Each is saved and loaded through that type's CODEC and gets a default value from its
 * no-argument constructor. Registration happens in the static field initialisers, so the class
 * must be loaded before the attachments are used.
 */
package net.sysania.calories.data;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.sysania.calories.CaloriesMod;

/**
 * Registry for player data attachments.
 */
public class PlayerDataAttachments {

    /**
     * The persistent codec makes this value part of saved data, while the initializer supplies a
     * fresh CaloriesData when the attachment is created without one.
     */
    public static final AttachmentType<CaloriesData> CALORIES =
            AttachmentRegistry.create(
                    Identifier.fromNamespaceAndPath("calories", "calories"),
                    builder -> builder
                            .persistent(CaloriesData.CODEC)
                            .initializer(CaloriesData::new)
            );

    public static final AttachmentType<ThirstData> THIRST =
            AttachmentRegistry.create(
                    Identifier.fromNamespaceAndPath("calories", "thirst"),
                    builder -> builder
                            .persistent(ThirstData.CODEC)
                            .initializer(ThirstData::new)
            );

    public static final AttachmentType<SleepData> SLEEP =
            AttachmentRegistry.create(
                    Identifier.fromNamespaceAndPath("calories", "sleep"),
                    builder -> builder
                            .persistent(SleepData.CODEC)
                            .initializer(SleepData::new)
            );

    public static final AttachmentType<TemperatureData> TEMPERATURE =
            AttachmentRegistry.create(
                    Identifier.fromNamespaceAndPath("calories", "temperature"),
                    builder -> builder
                            .persistent(TemperatureData.CODEC)
                            .initializer(TemperatureData::new)
            );

    /**
     * This only logs, but calling it loads the class, which runs the static field initialisers and
     * performs all four registrations at a predictable point.
     */
    public static void init() {
        CaloriesMod.LOGGER.info("Registered player data attachments");
    }
}
