// Stand-in for Fabric Loader's and FML's class loading, written for this project: defines the
// game, loader-API, mod and test classes (those found in folders, not jars) itself and runs each
// through sponge-mixin's transformer, so the mod's mixins apply as in the game.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class HostClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static HostClassLoader instance;
    private static IMixinTransformer transformer;
    private static boolean initializing;
    /** The mixin configs applied, in order, for the launcher to report. */
    public static final List<String> CONFIGS = new ArrayList<>();

    public HostClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    /** The loader in use: the system class loader when the JVM was started with it, else a new one. */
    public static synchronized HostClassLoader get() {
        if (instance == null) new HostClassLoader(HostClassLoader.class.getClassLoader());
        return instance;
    }

    /** Starts the launcher inside the loader: the README's start command. */
    public static void main(String[] args) throws ReflectiveOperationException {
        if (args.length > 0) System.setProperty("standin.loader", args[0]);
        get().loadClass("standin.Launcher").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** The loader the game starts with: the system property standin.loader, fabric by default. */
    public static String loader() {
        return System.getProperty("standin.loader", "fabric");
    }

    /** Applies the mixin configs the loader's descriptor names; after this, every class this loader defines is transformed. */
    private static void applyMixins(List<String> configs) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : configs) {
            Mixins.addConfiguration(config);
            CONFIGS.add(config);
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        transformer = MixinService.factory.createTransformer();
    }

    /** The bytes of a class this loader defines itself, untransformed, or null for one the parent keeps. */
    static byte[] ownBytes(ClassLoader parent, String name) throws IOException {
        if (name.startsWith("java.") || name.startsWith("standin.boot.")) return null;
        URL url = parent.getResource(name.replace('.', '/') + ".class");
        if (url == null || !"file".equals(url.getProtocol())) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = ownBytes(getParent(), name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) return super.loadClass(name, resolve);
                synchronized (HostClassLoader.class) {
                    if (transformer == null && !initializing) {
                        initializing = true;
                        applyMixins(Descriptors.mixinConfigs(this, loader()));
                    }
                }
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
