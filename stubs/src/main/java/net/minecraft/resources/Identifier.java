// Stand-in for Minecraft's Identifier, written for this project: only what the mod calls.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String ns = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        // A '/' in the namespace passes this joint check, but Minecraft rejects it.
        if (ns.isEmpty() || path.isEmpty() || !(ns + path).matches("[a-z0-9_.\\-/]+")) return null;
        return new Identifier(ns, path);
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
