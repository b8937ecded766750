// Stand-in host's Mixin service (not part of the mod): names HostMixinService to Mixin's service loader.
package host.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class HostMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "HostAgent"; }
    @Override public String getServiceClassName() { return "host.mixin.HostMixinService"; }
    @Override public void bootstrap() { }
}
