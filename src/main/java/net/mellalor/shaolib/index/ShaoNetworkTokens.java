/*
 * Declares the synchronized fields for projectiles. Each token pairs a string key with a getter on
 * the server-side Shaojectile and a setter on the client-side ClientProjectileBase. The values are
 * encoded with the VEC3 codec.
 */
package net.mellalor.shaolib.index;

import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.network.NetworkCodec;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.network.NetworkToken;
import net.mellalor.shaolib.projectile.Shaojectile;
import net.mellalor.shaolib.render.ClientProjectileBase;

public class ShaoNetworkTokens {
    /**
     * The keys must differ between tokens; POSITION uses base:position and VELOCITY uses
     * base:velocity.
     */
    public static final NetworkToken<Vec3, Shaojectile, ClientProjectileBase> POSITION =
            NetworkSynchronizer.register(
                /* token key */ "base:position",
                /* entity */ Shaojectile.class,
                /* receiver */ ClientProjectileBase.class,
                /* getter */ Shaojectile::position,
                /* setter */ (pos, receiver) -> receiver.setPosition(pos),
                NetworkCodec.VEC3
            );
    public static final NetworkToken<Vec3, Shaojectile, ClientProjectileBase> VELOCITY =
            NetworkSynchronizer.register(
                /* token key */ "base:velocity",
                /* entity */ Shaojectile.class,
                /* receiver */ ClientProjectileBase.class,
                /* getter */ Shaojectile::velocity,
                /* setter */ (velocity, receiver) -> receiver.setVelocity(velocity),
                NetworkCodec.VEC3
            );

    /**
     * Empty on purpose: calling it triggers class initialization, which runs the static register
     * calls above.
     */
    public static void register() {
    }
}
