// Stand-in for Forge's PacketDistributor: names who a server-to-client packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>();

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    /**
     * The supplier is read as soon as the target is built here, whereas Forge reads it only when a
     * packet is sent.
     */
    public PacketTarget with(Supplier<T> arg) {
        return new PacketTarget(this, arg.get());
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object arg) {}

    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
        public static Supplier<TargetPoint> p(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r2, dim);
            return () -> point;
        }
    }
}
