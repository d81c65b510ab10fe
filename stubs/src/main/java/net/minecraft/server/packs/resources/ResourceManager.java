// Stand-in for Minecraft's ResourceManager, written for this project: assets from the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    public Optional<Resource> getResource(Identifier id) {
        URL url = Thread.currentThread().getContextClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
