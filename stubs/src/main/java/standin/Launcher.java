// Stand-in for what Fabric Loader and FML do to start the game, written for this project: calls
// the mod's entrypoints (Fabric) or builds its @Mod class and posts the loading events (NeoForge),
// then starts one integrated game: a server with the overworld and a joined player, and a client.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.boot.Descriptors;
import standin.boot.HostClassLoader;

public final class Launcher {
    public final String loader = HostClassLoader.loader();
    public final Path gameDir;
    public final List<String> log = new ArrayList<>();
    public ConfigScreenFactory<?> modMenuFactory;
    public IEventBus modBus;
    public MinecraftServer server;
    public Minecraft client;
    public ServerPlayer player;

    private Launcher(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Loads the mod the way its loader would and starts the integrated game in the game folder. */
    public static Launcher start(Path gameDir) {
        System.setProperty("standin.gameDir", gameDir.toString());
        Launcher launcher = new Launcher(gameDir);
        launcher.load();
        launcher.startGame();
        return launcher;
    }

    private void load() {
        log.add("mixin configs applied: " + HostClassLoader.CONFIGS);
        // The game's bootstrap: the vanilla content is made before any mod registers.
        Stream.of(Items.AIR, Blocks.AIR, BlockEntityTypes.FURNACE, MobEffects.POISON).count();
        ClassLoader classes = getClass().getClassLoader();
        if (loader.equals("neoforge")) {
            String modId = Descriptors.neoforgeValue(classes, "mods", "modId");
            modBus = BusBuilder.builder().build();
            Class<?> modClass = findModClass(modId);
            // The @Mod class must have a public constructor taking exactly an IEventBus and then a
            // ModContainer, whereas FML also accepts constructors taking fewer of these, or a
            // Dist, in any order.
            newInstance(modClass.getName(), new Class<?>[] {IEventBus.class, ModContainer.class}, modBus, new ModContainer(modId, modBus));
            log.add("@Mod class constructed: " + modClass.getName());
            // Only these six registries get a RegisterEvent, and all of them come before the other
            // mod bus events; NeoForge posts one for every registry.
            for (var key : List.of(Registries.DATA_COMPONENT_TYPE, Registries.ITEM, Registries.BLOCK, Registries.BLOCK_ENTITY_TYPE,
                    Registries.SOUND_EVENT, Registries.MOB_EFFECT)) {
                modBus.post(new RegisterEvent(key));
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new RegisterGuiLayersEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            log.add("mod bus events posted: RegisterEvent, RegisterPayloadHandlersEvent, RegisterKeyMappingsEvent, "
                    + "RegisterGuiLayersEvent, EntityRenderersEvent.RegisterRenderers");
        } else {
            JsonObject entrypoints = Descriptors.fabric(classes).getAsJsonObject("entrypoints");
            for (String name : entrypoints(entrypoints, "main")) ((ModInitializer) newInstance(name, new Class<?>[0])).onInitialize();
            for (String name : entrypoints(entrypoints, "client")) ((ClientModInitializer) newInstance(name, new Class<?>[0])).onInitializeClient();
            log.add("entrypoints called: main " + entrypoints(entrypoints, "main") + ", client " + entrypoints(entrypoints, "client"));
        }
        BuiltInRegistries.freeze();
        log.add("registries frozen: " + BuiltInRegistries.ITEM.getKey(Items.AIR).getNamespace() + " and mod content, "
                + count("calories") + " calories entries");
        if (loader.equals("fabric")) {
            for (String name : entrypoints(Descriptors.fabric(classes).getAsJsonObject("entrypoints"), "modmenu")) {
                modMenuFactory = ((ModMenuApi) newInstance(name, new Class<?>[0])).getModConfigScreenFactory();
                log.add("modmenu entrypoint " + name + " gives a config screen factory");
            }
        }
    }

    private static int count(String namespace) {
        int n = 0;
        for (var registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.SOUND_EVENT)) {
            n += (int) registry.ids().stream().filter(id -> id.getNamespace().equals(namespace)).count();
        }
        return n;
    }

    private static List<String> entrypoints(JsonObject entrypoints, String kind) {
        List<String> names = new ArrayList<>();
        // Each entry must be a plain string naming a class with a public no-argument constructor;
        // Fabric Loader also accepts object entries with an adapter, and Class::member references,
        // which getAsString or the constructor lookup here cannot handle.
        if (entrypoints.has(kind)) for (JsonElement e : entrypoints.getAsJsonArray(kind)) names.add(e.getAsString());
        return names;
    }

    private Object newInstance(String className, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className, true, getClass().getClassLoader()).getConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start " + className, e);
        }
    }

    /** FML finds the mod's class by its @Mod annotation in the folder that holds the descriptor. */
    private Class<?> findModClass(String modId) {
        try {
            // The descriptor must lie in a folder on the class path, because Path.of cannot open a
            // jar: URI whose file system is not open; FML also finds @Mod classes inside jars.
            Path root = Path.of(getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String[] found = new String[1];
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (!desc.equals("Lnet/neoforged/fml/common/Mod;")) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) {
                                    if (modId.equals(value)) found[0] = root.relativize(file).toString();
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                    if (found[0] != null) {
                        return Class.forName(found[0].replace(".class", "").replace('/', '.'), true, getClass().getClassLoader());
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
    }

    /** The integrated game: a stone floor round the spawn, the server started, a client joined as an operator. */
    private void startGame() {
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        ServerLevel level = server.overworld();
        // No terrain is generated, unlike in the game: only the chunks from -2 to 1 on each axis
        // are loaded, and the only blocks set are a stone floor at y 63 from -24 to 23 on x and z,
        // which the player at y 64 stands on.
        for (int cx = -2; cx < 2; cx++) for (int cz = -2; cz < 2; cz++) level.loadChunk(cx, cz);
        for (int x = -24; x < 24; x++) for (int z = -24; z < 24; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        server.start();
        log.add("server started: overworld, world folder " + server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT));
        client = new Minecraft();
        player = join("Player", UUID.randomUUID(), 4);
        log.add("player joined: " + player.getName().getString());
    }

    /** A player joins; the first one is the client's own. */
    public ServerPlayer join(String name, UUID uuid, int permissionLevel) {
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), name);
        joined.setUUID(uuid);
        joined.setPos(0.5, 64, 0.5);
        joined.permissionLevel = permissionLevel;
        boolean own = client.player == null || client.getConnection().serverPlayer.getUUID().equals(uuid);
        // Only the client's own player receives packets, and those sent to any other player are
        // dropped, whereas in the game each player has its own connection.
        server.getPlayerList().placeNewPlayer(joined, own ? client.join(joined)::handle : packet -> {});
        return joined;
    }

    /** The client's player leaves and joins again; returns the new player. */
    public ServerPlayer rejoin() {
        server.getPlayerList().remove(player);
        player = join(player.getName().getString(), player.getUUID(), player.permissionLevel);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server and the client take turns on the calling thread, one step each per loop,
            // unlike the game, whose integrated server runs on its own thread.
            server.tickServer();
            client.tick();
        }
    }

    /** The player right-clicks the face of a block with what the main hand holds. */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        return useOn(BlockHitResult.onFace(pos, face));
    }

    public InteractionResult useOn(BlockHitResult hit) {
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    /** Moves the overworld clock on, as /time add does. */
    public void advanceClock(int ticks) {
        server.clockManager().addTicks(server.registryAccess().lookupOrThrow(Registries.WORLD_CLOCK).getOrThrow(WorldClocks.OVERWORLD), ticks);
    }

    /** The player types a command; returns what it was told. */
    public String command(ServerPlayer who, String command) {
        CommandSourceStack source = CommandSourceStack.of(who);
        server.getCommands().performPrefixedCommand(source, command);
        return String.join("\n", source.feedback.stream().map(c -> c.getString()).toList());
    }

    /** Paints the HUD and the open screen and saves them as a PNG. */
    public Path screenshot(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(client.renderFrame().image(), "png", file.toFile());
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The README's start: loads the mod, runs the game for five seconds, saves what the HUD showed. */
    public static void main(String[] args) {
        Launcher game = start(Path.of(System.getProperty("standin.gameDir", "run")));
        game.log.forEach(line -> System.out.println("[launcher] " + line));
        game.tick(100);
        System.out.println("[launcher] ticked 100 times; overworld clock at " + game.server.overworld().getOverworldClockTime());
        Path png = game.screenshot(game.gameDir.resolve("screenshot-" + game.loader + ".png"));
        System.out.println("[launcher] HUD saved to " + png);
        game.server.stop();
        System.out.println("[launcher] server stopped");
    }
}
