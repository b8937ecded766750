// Stand-in host's Mixin service (not part of the mod): the Java agent that starts Mixin and weaves classes as they load.
package host.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * {@code -javaagent:shaolib-stubs.jar -Dhost.mixin.configs=a.mixins.json,b.mixins.json}. Mixin is brought to its
 * DEFAULT phase here, before any target class can load.
 */
public final class HostMixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/gson/", "host/mixin/"};

    private final IMixinTransformer transformer;

    private HostMixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : System.getProperty("host.mixin.configs", "").split(",")) {
            if (!config.isBlank()) Mixins.addConfiguration(config.trim());
        }
        // Mixin 0.8 leaves phase changes to the host; INIT then DEFAULT selects the configs added above.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new HostMixinAgent(HostMixinService.createTransformer()), false);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        if (loader == null || className == null) return null;
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) return null;
        }
        try {
            // Mixin classes pass through too: Mixin itself refuses to let them load as normal classes.
            byte[] out = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(),
                    className.replace('/', '.'), bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM would drop an exception thrown here and load the class unwoven: report it, and hand back
            // a truncated class file so the load itself fails (ClassFormatError) instead.
            System.err.println("[host.mixin] Mixin refused " + className + ": " + t);
            t.printStackTrace();
            return new byte[] {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE};
        }
    }
}
