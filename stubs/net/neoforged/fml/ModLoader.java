// Stand-in for NeoForge 21.1's mod loader and the game start around it: sets up the client with an
// integrated server, finds the mod's @Mod and @EventBusSubscriber classes by reading class files
// with ASM (never loading the mixin classes), constructs the mods, registers the subscribers on
// the mod or game bus, and fires the start-up events in the host's order.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static ModLoader instance;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final List<Object> mods = new ArrayList<>();
    /** The standalone models that the mods registered. */
    public Set<ModelResourceLocation> standaloneModels = Set.of();

    private ModLoader(Dist dist, String modId, String userName) {
        this.dist = dist;
        this.container = new ModContainer(modId);
        this.minecraft = new Minecraft(new User(userName));
        minecraft.level = new Level(true);
        minecraft.player = new Player(minecraft.level);
        this.server = new MinecraftServer(new ServerLevel(minecraft.level));
        new ServerPlayer(server.overworld(), minecraft.player);
        minecraft.setSingleplayerServer(server);
    }

    /** The running host; the loader runs once a JVM, as the game does. */
    public static synchronized ModLoader start(Dist dist, String userName) throws Exception {
        if (instance != null) return instance;
        String toml = resource("META-INF/neoforge.mods.toml");
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!modId.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
        ModLoader loader = new ModLoader(dist, modId.group(1), userName);
        instance = loader;
        loader.load();
        return loader;
    }

    private void load() throws Exception {
        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        scan(modClasses, subscribers);
        for (String name : modClasses) mods.add(construct(Class.forName(name)));
        for (String name : subscribers) subscribe(Class.forName(name));

        // Only the item registry gets a RegisterEvent here, while NeoForge posts one RegisterEvent
        // for each registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        // No FMLCommonSetupEvent is posted here on either side, while NeoForge fires common setup
        // on both the client and the dedicated server.
        if (!dist.isClient()) return;
        ModelEvent.RegisterAdditional additional = modBus.post(new ModelEvent.RegisterAdditional());
        standaloneModels = additional.getModels();
        Map<ModelResourceLocation, BakedModel> baked = minecraft.getModelManager().bake(standaloneModels, anchorBlockModels());
        modBus.post(new ModelEvent.ModifyBakingResult(baked));
        modBus.post(new RegisterColorHandlersEvent.Block(minecraft.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLClientSetupEvent());
    }

    /** The track mod's anchor block, one baked cube a facing. */
    private static Map<ModelResourceLocation, BakedModel> anchorBlockModels() {
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        for (Direction facing : Direction.values()) {
            String variant = "facing=" + facing.name().toLowerCase();
            models.put(new ModelResourceLocation(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_anchorpoint"), variant),
                    ModelManager.cube("coaster_anchorpoint#" + variant));
        }
        return models;
    }

    /** Reads the class files beside the mod metadata for @Mod and @EventBusSubscriber of this mod. */
    private void scan(List<String> modClasses, List<String> subscribers) throws IOException, URISyntaxException {
        URL toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        Path root;
        FileSystem jar = null;
        if (toml.getProtocol().equals("jar")) {
            jar = FileSystems.newFileSystem(Path.of(new java.net.URI(toml.getPath().substring(0, toml.getPath().indexOf('!')))));
            root = jar.getPath("/");
        } else {
            root = Path.of(toml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Map<String, Map<String, Object>> annotations = annotations(Files.readAllBytes(file));
                String name = file.toString().substring(root.toString().length()).replaceAll("^/", "").replace('/', '.').replaceAll("\\.class$", "");
                Map<String, Object> mod = annotations.get(MOD);
                if (mod != null && container.getModId().equals(mod.get("value")) && onThisSide(mod.get("dist"))) modClasses.add(name);
                Map<String, Object> sub = annotations.get(SUBSCRIBER);
                if (sub != null && container.getModId().equals(sub.getOrDefault("modid", container.getModId())) && onThisSide(sub.get("value"))) subscribers.add(name);
            }
        } finally {
            if (jar != null) jar.close();
        }
    }

    private boolean onThisSide(Object dists) {
        return dists == null || ((List<?>) dists).contains(dist.name());
    }

    private static Map<String, Map<String, Object>> annotations(byte[] bytes) {
        Map<String, Map<String, Object>> found = new HashMap<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                Map<String, Object> values = new HashMap<>();
                found.put(descriptor, values);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String name, Object value) { values.put(name, value); }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        List<Object> list = new ArrayList<>();
                        values.put(name, list);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visitEnum(String n, String descriptor, String value) { list.add(value); }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return found;
    }

    /** Constructor arguments are given by type, as FML does. */
    private Object construct(Class<?> modClass) throws ReflectiveOperationException {
        // Takes the first declared constructor of any access, with no count check, unlike
        // NeoForge, which requires a mod class to have exactly one public constructor.
        Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            if (type == IEventBus.class) args[i] = modBus;
            else if (type == ModContainer.class) args[i] = container;
            else if (type == Dist.class) args[i] = dist;
            else throw new IllegalStateException(modClass + " takes an unknown constructor argument " + type);
        }
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /** Each static @SubscribeEvent method goes to the mod bus for a mod-bus event, else the game bus. */
    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // Non-static @SubscribeEvent methods are skipped silently here, while NeoForge's bus
            // rejects them with an IllegalArgumentException when a class is registered.
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), (Class<Event>) eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
