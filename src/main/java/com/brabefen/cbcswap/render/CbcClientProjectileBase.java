/*
 * Base client projectile that gives itself a CbcMovementProxy and answers level() with its client
 * level, which fulfils ICBCMovementContext for that proxy.
 */
package com.brabefen.cbcswap.render;

import com.brabefen.cbcswap.network.proxy.CbcMovementProxy;
import com.brabefen.cbcswap.network.proxy.ICBCMovementContext;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.mellalor.shaolib.network.proxy.MovementProxy;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.render.ClientProjectileBase;

import org.jetbrains.annotations.NotNull;

public class CbcClientProjectileBase extends ClientProjectileBase implements ICBCMovementContext {
    public CbcClientProjectileBase(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    @Override
    protected @NotNull MovementProxy createProxy() {
        return new CbcMovementProxy(this);
    }

    public CbcMovementProxy castProxy(){
        // The cast only works while the proxy came from createProxy above; a subclass returning
        // any other proxy would make this throw ClassCastException.
        return (CbcMovementProxy) proxy;
    }

    @Override
    public Level level() {
        return clientLevel();
    }
}
