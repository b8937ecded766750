/*
 * Declares the values synchronized from server projectiles to client projectiles. Each token pairs
 * a string id, a server class with a getter, a client class with a setter, and a codec, so a value
 * taken from the server object reaches the matching client setter. Burst sub-projectiles use a
 * composite codec built here from an item codec and a list codec. The fields are set up in the
 * static initializer, which a call to register() triggers.
 */
package com.brabefen.cbcswap.index;

import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.AbstractBigCannonShaojectile;
import com.brabefen.cbcswap.projectile.AbstractShaojectileBase;
import com.brabefen.cbcswap.projectile.ShaojectileBurst;
import com.brabefen.cbcswap.render.BigCannonClientProjectile;
import com.brabefen.cbcswap.render.BurstClientProjectile;
import com.brabefen.cbcswap.render.TracerClientProjectile;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;
import net.mellalor.shaolib.network.NetworkCodec;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.network.NetworkToken;
import net.mellalor.shaolib.render.ClientProjectileBase;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;

public class CBCSWAPTokens {

    /**
     * The setter receives the tracer ItemStack read from the server projectile.
     */
    public static final NetworkToken<ItemStack, AbstractBigCannonShaojectile, BigCannonClientProjectile> BIG_TRACER = NetworkSynchronizer.register(
            "cbcswap:tracer",
            AbstractBigCannonShaojectile.class,
            BigCannonClientProjectile.class,
            AbstractBigCannonShaojectile::getTracer,
            (tracer, receiver) -> receiver.setTracer(tracer),
            NetworkCodec.ITEM_STACK);

    public static final NetworkToken<Boolean, AbstractAutocannonShaojectile, TracerClientProjectile> AA_TRACER = NetworkSynchronizer.register(
            "cbcswap:aa_tracer",
            AbstractAutocannonShaojectile.class,
            TracerClientProjectile.class,
            AbstractAutocannonShaojectile::isTracer,
            (tracer, receiver) -> receiver.setTracer(tracer),
            NetworkCodec.BOOLEAN);

    /**
     * Declared against the base server and client classes, so unlike the other tokens it is not
     * tied to big cannon or autocannon projectiles.
     */
    public static final NetworkToken<Boolean, AbstractShaojectileBase, ClientProjectileBase> IN_GROUND = NetworkSynchronizer.register(
            "cbcswap:in_ground",
            AbstractShaojectileBase.class,
            ClientProjectileBase.class,
            AbstractShaojectileBase::isInGround,
            (inGround, receiver) -> receiver.setInGround(inGround),
            NetworkCodec.BOOLEAN);

    public static final NetworkToken<Double, AbstractAutocannonShaojectile, TracerClientProjectile> AA_DISPLACEMENT = NetworkSynchronizer.register(
            "cbcswap:aa_displacement",
            AbstractAutocannonShaojectile.class,
            TracerClientProjectile.class,
            AbstractAutocannonShaojectile::getTotalDisplacement,
            (disp, receiver) -> receiver.setTotalDisplacement(disp),
            NetworkCodec.DOUBLE);

    /**
     * Encodes displacement and then velocity. The decoder passes its two VEC3 reads straight in as
     * constructor arguments, which Java evaluates left to right, so the first vector read becomes
     * the first argument and both sides must keep this order.
     */
    public static final NetworkCodec<ShaojectileBurst.SubProjectile> SUB_CODEC = NetworkCodec.of(
            (buf, info) -> {
                NetworkCodec.VEC3.encode(buf, info.displacement);
                NetworkCodec.VEC3.encode(buf, info.velocity);
            },
            buf -> new ShaojectileBurst.SubProjectile(NetworkCodec.VEC3.decode(buf), NetworkCodec.VEC3.decode(buf)),
            ShaojectileBurst.SubProjectile.class
    );

    /**
     * Builds the list form from SUB_CODEC: the Wrapper's subProjectiles are written as items, and
     * on decode the items are copied one by one into a fresh ArrayList that is wrapped in a new
     * Wrapper.
     */
    public static final NetworkCodec<ShaojectileBurst.Wrapper> SUB_PROJECTILES_CODEC = NetworkCodec.ofList(
            SUB_CODEC,
            ShaojectileBurst.Wrapper::subProjectiles,
            it -> {
                ArrayList<ShaojectileBurst.SubProjectile> subProjectiles = new ArrayList<>();
                for(ShaojectileBurst.SubProjectile sp : it)
                    subProjectiles.add(sp);
                return new ShaojectileBurst.Wrapper(subProjectiles);
            },
            ShaojectileBurst.Wrapper.class);

    /**
     * On the server the current sub-projectiles are wrapped anew on each read so they can travel
     * through SUB_PROJECTILES_CODEC, and the client setter receives that whole Wrapper.
     */
    public static final NetworkToken<ShaojectileBurst.Wrapper, ShaojectileBurst, BurstClientProjectile> BURST_SUBS = NetworkSynchronizer.register(
            "cbcswap:burst_sub_projectiles",
            ShaojectileBurst.class,
            BurstClientProjectile.class,
            s -> new ShaojectileBurst.Wrapper(s.getSubProjectiles()),
            (wrapper, receiver) -> receiver.setSubProjectiles(wrapper),
            SUB_PROJECTILES_CODEC);

    /**
     * ofEnum derives the codec from AutocannonAmmoType, so the client gets back a constant of that
     * enum.
     */
    public static final NetworkToken<AutocannonAmmoType, AbstractAutocannonShaojectile, TracerClientProjectile> AA_AMMO_TYPE = NetworkSynchronizer.register(
            "cbcswap:aa_ammoType",
            AbstractAutocannonShaojectile.class,
            TracerClientProjectile.class,
            AbstractAutocannonShaojectile::getAutocannonRoundType,
            (ammoType, receiver) -> receiver.setAmmoType(ammoType),
            NetworkCodec.ofEnum(AutocannonAmmoType.class));

    /**
     * Empty; calling it forces the static initializer, which registers every token above.
     */
    public static void register(){}
}
