/*
 * Registers the bar colours screen, opened from its parent screen, as this mod's configuration
 * screen in Mod Menu.
 */
package net.sysania.calories.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.sysania.calories.client.screen.BarColorsScreen;

public class CaloriesModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new BarColorsScreen(parent);
    }
}
