// Stand-in for Minecraft's Resource, written for this project: only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public record Resource(URL url) {
    public InputStream open() throws IOException { return url.openStream(); }
}
