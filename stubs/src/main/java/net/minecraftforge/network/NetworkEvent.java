// Stand-in for Forge's NetworkEvent: its Context tells a packet handler the direction and sender, and runs its work.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** Runs the work at once: the loopback has no separate network thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The sending player for packets to the server, null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing waits on the flag in the loopback. */
        public void setPacketHandled(boolean packetHandled) {
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
