// Stand-in for FML, ModLauncher and its Mixin service: mixin agent, mod loading, servers.
package host;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.security.ProtectionDomain;
import java.util.*;
import net.minecraft.gametest.framework.*;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Launcher extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static boolean loaded;

    private record Key(String name) implements IPropertyKey {}

    public static void premain(String config, Instrumentation instrumentation) {
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        IMixinTransformer transformer = ((Launcher) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain domain, byte[] bytes) {
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace(); // the JVM would drop it silently
                    return null;
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        if (args[0].equals("gametest")) System.exit(runGameTests());
        loadMods();
        new MinecraftServer().run();
    }

    // As FML, once: @Mod classes constructed, @Mod.EventBusSubscriber classes registered.
    public static synchronized void loadMods() throws Exception {
        if (loaded) return;
        loaded = true;
        for (String mod : annotated("Lnet/minecraftforge/fml/common/Mod;")) {
            Class.forName(mod).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
        }
        for (String subscriber : annotated("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
            MinecraftForge.EVENT_BUS.register(Class.forName(subscriber));
        }
    }

    // Each @GameTest of each @GameTestHolder class; returns how many failed.
    public static int runGameTests() throws Exception {
        loadMods();
        int failures = 0;
        for (String holder : annotated("Lnet/minecraftforge/gametest/GameTestHolder;")) {
            for (Method test : Class.forName(holder).getMethods()) {
                if (!test.isAnnotationPresent(GameTest.class)) continue;
                String result = run(test, new GameTestHelper());
                if (!result.equals("passed")) failures++;
                System.out.println(test.getName() + ": " + result);
            }
        }
        return failures;
    }

    private static String run(Method test, GameTestHelper helper) {
        try {
            test.invoke(null, helper);
            int timeoutTicks = test.getAnnotation(GameTest.class).m_177042_();
            for (int tick = 1; tick <= timeoutTicks; tick++) {
                if (helper.tick(tick)) return "passed";
            }
            return "failed: timed out";
        } catch (Exception e) {
            return "failed: " + (e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    // The classes beside META-INF/mods.toml with the annotation, read, not loaded.
    private static List<String> annotated(String descriptor) throws Exception {
        List<String> found = new ArrayList<>();
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI().resolve(".."));
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            if (node.invisibleAnnotations != null && node.invisibleAnnotations.stream().anyMatch(a -> a.desc.equals(descriptor))) {
                found.add(node.name.replace('/', '.'));
            }
        }
        return found;
    }

    // The Mixin service: classes are read from the class path, never loaded.
    public String getName() { return "stand-in"; }
    public boolean isValid() { return true; }
    public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; } // where added configs live
    public IClassProvider getClassProvider() { return null; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }

    /**
     * The transform flag is ignored and the bytes are read as stored; Mixin's interface uses that
     * flag to ask for the platform's transformers to be run first.
     */
    public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, flags);
        }
        return node;
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(key, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(PROPERTIES.get(key), fallback); }
}
