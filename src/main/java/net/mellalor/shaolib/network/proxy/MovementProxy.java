package net.mellalor.shaolib.network.proxy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.network.packets.EntityMovementSynchronizePacket;

/// A proxy class that handles client prediction of entity movement.
/// Movement prediction update use a shared packet.
/// It is used to smooth out entity movement and reduce packet sending.
///
/// The proxy can be used with any object as long as its properties could be set with setter / getter.
public abstract class MovementProxy {

    // a consistent client-only entity object to use
    protected final IMovementContext delegate;
    protected Vec3 latestReceivedPosition = Vec3.f_82478_;
    protected Vec3 latestReceivedVelocity = Vec3.f_82478_;
    /**
     * Wall-clock milliseconds of the last receive. It stays 0 until the first packet arrives.
     */
    protected long lastSyncTime = 0L;

    protected MovementProxy(IMovementContext delegate) {
        this.delegate = delegate;
    }

    public void send() {
        long id = delegate.id();
        Vec3 velocity = delegate.velocity();
        Vec3 position = delegate.position();
        EntityMovementSynchronizePacket packet = new EntityMovementSynchronizePacket(id, velocity, position);
        // Extra bytes follow the fixed id, velocity and position fields. Subclasses must keep
        // encodeExtra and decodeExtra in the same order.
        encodeExtra(packet.buffer());
        sendPacket(packet);
    }

    public void receive(Vec3 velocity, Vec3 position, FriendlyByteBuf extra) {
        latestReceivedVelocity = velocity;
        latestReceivedPosition = position;
        lastSyncTime = System.currentTimeMillis();
        // A null extra, as passed on client spawn, stores the state but skips decodeExtra, so no
        // snap runs.
        if (extra == null) return;

        decodeExtra(extra);
    }

    /**
     * Broadcasts to every client. Subclasses can override this to send elsewhere.
     */
    protected void sendPacket(EntityMovementSynchronizePacket packet){
        ShaoPackets.sendToAll(packet);
    }

    public abstract void clientTick();

    protected abstract void encodeExtra(FriendlyByteBuf buffer);

    protected abstract void decodeExtra(FriendlyByteBuf buffer);
}
