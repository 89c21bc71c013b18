// Stand-in for NeoForge 21.1's loader start-up of Mixin, as a Java agent: boots Mixin with the
// config that META-INF/neoforge.mods.toml names, at the DEFAULT phase on the CLIENT side (the
// integrated client runs both sides), and passes application classes through the transformer.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinAgent {
    private static final List<String> LIBRARIES = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/", "io/netty/", "org/slf4j/",
            "com/google/", "org/joml/", "net/neoforged/bus/", "net/jodah/", "org/jetbrains/");

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        HostMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (className == null || LIBRARIES.stream().anyMatch(className::startsWith)) return null;
                try {
                    String name = className.replace('/', '.');
                    byte[] out = HostMixinService.transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // A failure here would otherwise vanish and leave the class unmixed.
                    System.err.println("Mixin transformation of " + className + " failed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** The config of each [[mixins]] entry of the mod's metadata. */
    static List<String> mixinConfigs() throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) return List.of();
            Matcher m = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.results().map(r -> r.group(1)).toList();
        }
    }
}
