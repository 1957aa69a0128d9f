// Stand-in for Forge: the launcher; loads the mod as Forge does and runs its GameTests.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    // The client registration events (renderers, block colours, HUD overlays, item decorations), fired
    // on the mod bus when their stand-in classes exist.
    private static final String[] CLIENT_EVENTS = {
        "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers",
        "net.minecraftforge.client.event.RegisterColorHandlersEvent$Block",
        "net.minecraftforge.client.event.RegisterGuiOverlaysEvent",
        "net.minecraftforge.client.event.RegisterItemDecorationsEvent",
    };
    // Each test gets a stone cave: floor at relative y 0, air above it up to AIR_TOP, a roof up to
    // ROOF_TOP, so the area lies well below the top of its column; areas are SPACING blocks apart.
    private static final int SIZE = 8, AIR_TOP = 5, ROOF_TOP = 10, SPACING = 32, BASE_Y = 64;

    private static MinecraftServer server;
    private static IEventBus modBus;
    private static List<GameTestCase> tests;
    private static int areas;
    private static boolean bootTried;

    public static void main(String[] args) {
        String filter = args.length > 0 ? args[0] : "";
        int passed = 0;
        int failed = 0;
        try {
            boot();
            for (GameTestCase test : gameTests()) {
                if (!test.name().contains(filter)) {
                    continue;
                }
                String failure = test.run();
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + test.name());
                } else {
                    failed++;
                    System.out.println("FAIL " + test.name() + ": " + failure);
                }
            }
            stop();
        } catch (Throwable e) {
            e.printStackTrace();
            failed++;
        }
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed > 0 ? 1 : 0);
    }

    /** Loads the mod, its config and data, and starts the server; once per process. */
    public static synchronized MinecraftServer boot() throws Exception {
        if (server != null) {
            return server;
        }
        if (bootTried) {
            throw new IllegalStateException("The boot failed earlier in this process");
        }
        bootTried = true;
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        String modId;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<UnmodifiableConfig> mods = new TomlParser().parse(reader).get("mods");
            // Only the first [[mods]] entry is loaded; Forge loads every entry of the file.
            modId = mods.get(0).get("modId");
        }
        Class<?> modClass = null;
        List<Class<?>> holders = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> cls : modClasses(modsToml)) {
            Mod mod = cls.getAnnotation(Mod.class);
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            GameTestHolder holder = cls.getAnnotation(GameTestHolder.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = cls;
            }
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) {
                subscribers.add(cls);
            }
            if (holder != null && holder.value().equals(modId)) {
                holders.add(cls);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class next to " + modsToml);
        }

        // Construction, then the subscribers on their buses.
        FMLPaths.gameDir = Path.of("run");
        ModLoadingContext.get().modId = modId;
        ModList.LOADED.add(modId);
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        modBus = context.getModEventBus();
        construct(modClass, context);
        // Subscribers register whatever Dist sides they name, unlike Forge, which skips those not
        // meant for the running side.
        for (Class<?> cls : subscribers) {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
        }

        // Registries in order (vanilla content first, then blocks, items and the rest), capabilities, setup.
        ForgeRegistries.all().forEach(IForgeRegistry::getValues);
        StringBuilder registered = new StringBuilder("Loaded " + modId + ":");
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
            long own = registry.getValues().stream().filter(v -> modId.equals(key(registry, v).m_135827_())).count();
            if (own > 0) registered.append(' ').append(own).append(' ').append(registry.toString().replaceAll(".*\\[|\\]", ""));
        }
        System.out.println(registered);
        modBus.post(new RegisterCapabilitiesEvent());
        setup(new FMLCommonSetupEvent());
        // Both setup events fire here; Forge fires FMLClientSetupEvent only on a client.
        setup(new FMLClientSetupEvent());
        for (String name : CLIENT_EVENTS) {
            Event event = clientEvent(name);
            if (event != null) {
                modBus.post(event);
            }
        }

        // The data packs load first, then the server starts, as Forge does.
        Data.load();
        MinecraftServer started = new MinecraftServer();
        start(started);

        tests = new ArrayList<>();
        holders.sort(Comparator.comparing(Class::getName));
        for (Class<?> holder : holders) {
            Method[] methods = holder.getDeclaredMethods();
            java.util.Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest test = method.getAnnotation(GameTest.class);
                // Every template gets the same cave, which is larger than "empty" and "tent_area".
                if (test != null && Modifier.isStatic(method.getModifiers())) {
                    tests.add(new GameTestCase(holder.getSimpleName() + "." + method.getName(), test.m_177042_(), method));
                }
            }
        }
        server = started;
        return server;
    }

    /** Stub-internal: the server starts: the world's SERVER config loads, its overworld loads, then the server-started event. */
    public static void start(MinecraftServer server) throws Exception {
        loadConfigs();
        // Only the overworld loads here; a Minecraft server also loads the nether and the end,
        // each with its own load event.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(server.m_129783_()));
        // Forge posts ServerAboutToStartEvent and ServerStartingEvent before this one; this stub
        // posts neither.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Stub-internal: the server stops; its overworld unloads. */
    public static void stop() {
        // Only the overworld unload is posted; Forge also posts the server stopping and stopped
        // events.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(server.m_129783_()));
    }

    @SuppressWarnings("unchecked")
    private static <V> net.minecraft.resources.ResourceLocation key(IForgeRegistry<V> registry, Object value) {
        return registry.getKey((V) value);
    }

    /** The mod's GameTests, by holder class and method name (after boot). */
    public static List<GameTestCase> gameTests() {
        if (tests == null) {
            throw new IllegalStateException("Launcher.boot() first");
        }
        return tests;
    }

    /** One GameTest: run() plays it in a fresh area and returns null when it passes, else the reason. */
    public record GameTestCase(String name, int timeout, Method method) {
        /**
         * Tests run one at a time on this thread; Minecraft runs them in batches side by side,
         * each in its own structure.
         */
        public String run() {
            ServerLevel level = server.m_129783_();
            try {
                GameTestHelper helper = new GameTestHelper(level, area(level));
                method.setAccessible(true);
                method.invoke(null, helper);
                for (int tick = 0; !helper.succeeded(); tick++) {
                    if (tick >= timeout) {
                        return "timed out after " + timeout + " ticks without success";
                    }
                    tick(level);
                    helper.tickPassed();
                }
                return null;
            } catch (InvocationTargetException e) {
                return reason(e.getCause());
            } catch (Throwable e) {
                return reason(e);
            }
        }
    }

    /** Stub-internal: one game tick of the server, inside the Forge tick events (players post their own as the level ticks them). */
    public static void tick(ServerLevel level) {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        bus.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        level.tick();
        bus.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        net.minecraft.client.Minecraft.m_91087_().m_91398_();
    }

    /**
     * Stub-internal: single player joins the overworld at pos (after boot): a server player with a
     * connection and the client's level, player and game mode beside it, then it logs in (added to
     * the level, the log-in event). leave() logs it out again.
     */
    public static net.minecraft.server.level.ServerPlayer join(BlockPos pos) {
        ServerLevel level = server.m_129783_();
        com.mojang.authlib.GameProfile profile = new com.mojang.authlib.GameProfile(
                java.util.UUID.fromString("0b7c3e52-6a1d-4f0e-9c55-2f8e1d4a7b90"), "Player");
        net.minecraft.server.level.ServerPlayer player = new net.minecraft.server.level.ServerPlayer(server, level, profile);
        player.f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl();
        player.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.m_91087_();
        client.f_91073_ = level;
        client.f_91074_ = new net.minecraft.client.player.LocalPlayer(level, profile);
        client.f_91074_.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        client.f_91072_.serverPlayer = player;
        server.m_6846_().join(player);
        return player;
    }

    /** Stub-internal: the joined player leaves; the client has no level, player or screen again. */
    public static void leave() {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.m_91087_();
        if (client.f_91072_.serverPlayer != null) {
            server.m_6846_().leave((net.minecraft.server.level.ServerPlayer) client.f_91072_.serverPlayer);
        }
        client.f_91072_.serverPlayer = null;
        client.f_91080_ = null;
        client.f_91074_ = null;
        client.f_91073_ = null;
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
    }

    /**
     * Stub-internal: a world saved with these ids (by registry) is opened, as Forge opens one: the ids a
     * registry does not hold are offered to the mods, one missing-mappings event per registry with any.
     * Returns the events posted, in the map's order, with what each id was remapped to.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<net.minecraftforge.registries.MissingMappingsEvent> openSave(
            Map<net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<?>>, List<net.minecraft.resources.ResourceLocation>> savedIds) {
        List<net.minecraftforge.registries.MissingMappingsEvent> posted = new ArrayList<>();
        savedIds.forEach((key, ids) -> {
            IForgeRegistry<?> registry = ForgeRegistries.byKey((net.minecraft.resources.ResourceKey) key);
            List<net.minecraft.resources.ResourceLocation> missing = ids.stream()
                    .filter(id -> registry == null || !registry.containsKey(id)).toList();
            if (missing.isEmpty()) return;
            net.minecraftforge.registries.MissingMappingsEvent event = new net.minecraftforge.registries.MissingMappingsEvent(key, missing);
            MinecraftForge.EVENT_BUS.post(event);
            posted.add(event);
        });
        return posted;
    }

    /**
     * Stub-internal: loads each registered SERVER config from the world's serverconfig folder
     * (run/world/serverconfig), copied from run/defaultconfigs when that holds the file, else
     * written with defaults.
     */
    public static void loadConfigs() throws Exception {
        Config.setInsertionOrderPreserved(true);
        Path dir = FMLPaths.GAMEDIR.get().resolve("world/serverconfig");
        Files.createDirectories(dir);
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = dir.resolve(config.getFileName());
            Path defaults = FMLPaths.GAMEDIR.get().resolve("defaultconfigs").resolve(config.getFileName());
            if (!Files.isRegularFile(file) && Files.isRegularFile(defaults)) {
                Files.copy(defaults, file);
            }
            CommentedConfig values = Files.isRegularFile(file)
                    ? new TomlParser().parse(file, com.electronwill.nightconfig.core.file.FileNotFoundAction.THROW_ERROR)
                    : TomlFormat.newConfig();
            if (config.getSpec().load(values) || !Files.isRegularFile(file)) {
                new TomlWriter().write(values, file, WritingMode.REPLACE);
            }
        }
    }

    private static void construct(Class<?> modClass, FMLJavaModLoadingContext context) throws Exception {
        try {
            Constructor<?> withContext = modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class);
            withContext.setAccessible(true);
            withContext.newInstance(context);
        } catch (NoSuchMethodException e) {
            Constructor<?> plain = modClass.getDeclaredConstructor();
            plain.setAccessible(true);
            plain.newInstance();
        }
    }

    private static void setup(ParallelDispatchEvent event) {
        // Listeners run on this thread here; Forge dispatches them to each mod in parallel and
        // then runs the enqueued work on the main thread.
        modBus.post(event);
        event.runQueuedWork();
    }

    // Builds a client registration event through its smallest constructor (null / zero arguments).
    private static Event clientEvent(String name) {
        try {
            Class<?> cls = Class.forName(name);
            Constructor<?> ctor = Stream.of(cls.getDeclaredConstructors())
                    .min(Comparator.comparingInt(Constructor::getParameterCount)).orElseThrow();
            Object[] args = new Object[ctor.getParameterCount()];
            Class<?>[] types = ctor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Listeners receive null or zero where Forge passes the live client objects.
                args[i] = !types[i].isPrimitive() ? null : types[i] == boolean.class ? false : 0;
            }
            ctor.setAccessible(true);
            return (Event) ctor.newInstance(args);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("Could not fire " + name + ": " + e);
            return null;
        }
    }

    // The classes beside mods.toml (its directory or jar), the stand-in's own packages left out.
    private static List<Class<?>> modClasses(URL modsToml) throws Exception {
        List<String> names = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            String jar = modsToml.getPath().substring("file:".length(), modsToml.getPath().indexOf("!/"));
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(new java.net.URI("file", null, jar, null)), Map.of())) {
                collect(fs.getPath("/"), names);
            }
        } else {
            collect(Path.of(modsToml.toURI()).getParent().getParent(), names);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            } catch (LinkageError | ClassNotFoundException e) {
                // A class that cannot load cannot be a mod entry point either.
            }
        }
        return classes;
    }

    private static void collect(Path root, List<String> names) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".class") && !p.contains("-info")
                            && !p.startsWith("net/") && !p.startsWith("com/mojang/") && !p.startsWith("host/"))
                    .sorted()
                    .forEach(p -> names.add(p.substring(0, p.length() - ".class".length()).replace('/', '.')));
        }
    }

    // A fresh stone cave for one test; returns its origin.
    private static BlockPos area(ServerLevel level) {
        BlockPos origin = new BlockPos(SPACING * areas++, BASE_Y, 0);
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = -1; x <= SIZE; x++) {
            for (int z = -1; z <= SIZE; z++) {
                for (int y = 0; y <= ROOF_TOP; y++) {
                    boolean open = x >= 0 && x < SIZE && z >= 0 && z < SIZE && y >= 1 && y <= AIR_TOP;
                    BlockPos pos = origin.m_7918_(x, y, z);
                    BlockState want = open ? air : stone;
                    if (level.m_8055_(pos) != want) {
                        level.m_7731_(pos, want, 2);
                    }
                }
            }
        }
        return origin;
    }

    private static String reason(Throwable e) {
        String text = e instanceof AssertionError && e.getMessage() != null ? e.getMessage() : e.toString();
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().startsWith("net.") && !frame.getClassName().startsWith("java")
                    && !frame.getClassName().startsWith("jdk.") && !frame.getClassName().startsWith("host.")) {
                return text + " (at " + frame.getFileName() + ":" + frame.getLineNumber() + ")";
            }
        }
        return text;
    }
}
