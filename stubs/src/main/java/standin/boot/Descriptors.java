// Stand-in for what Fabric Loader and FML read from a mod's descriptor, written for this project:
// fabric.mod.json and META-INF/neoforge.mods.toml.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Descriptors {
    private Descriptors() {}

    public static JsonObject fabric(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines of neoforge.mods.toml as key = value pairs: the section each stands in, its key and its value. */
    public static List<String[]> neoforge(ClassLoader loader) {
        List<String[]> entries = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            String section = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) {
                    section = line.replace("[", "").replace("]", "");
                } else if (line.contains("=")) {
                    String[] kv = line.split("=", 2);
                    entries.add(new String[] {section, kv[0].trim(), kv[1].trim().replace("\"", "")});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    public static String neoforgeValue(ClassLoader loader, String section, String key) {
        for (String[] entry : neoforge(loader)) {
            if (entry[0].equals(section) && entry[1].equals(key)) return entry[2];
        }
        return null;
    }

    /** The mixin configs the loader applies: all of fabric.mod.json's, or the [[mixins]] of neoforge.mods.toml. */
    public static List<String> mixinConfigs(ClassLoader loader, String loaderName) {
        List<String> configs = new ArrayList<>();
        if (loaderName.equals("neoforge")) {
            for (String[] entry : neoforge(loader)) {
                if (entry[0].equals("mixins") && entry[1].equals("config")) configs.add(entry[2]);
            }
        } else {
            JsonArray mixins = fabric(loader).getAsJsonArray("mixins");
            for (JsonElement config : mixins) configs.add(config.getAsString());
        }
        return configs;
    }
}
