/*
 * Client-side counterpart of a server projectile, carrying the id given through setId and
 * receiving position and velocity updates through IMovementContext. Each setPosition stamps beat
 * with the wall-clock time, and expired reports true once more than five seconds pass without such
 * an update. setVelocity keeps orientation at the last velocity above a small threshold.
 * Subclasses supply tick and render and are responsible for positionO and velocityO, which this
 * class never writes.
 */
package net.mellalor.shaolib.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.network.proxy.IMovementContext;
import net.mellalor.shaolib.network.proxy.LinearMovementProxy;
import net.mellalor.shaolib.network.proxy.MovementProxy;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.projectile.Shaojectile;

import org.jetbrains.annotations.NotNull;

public abstract class ClientProjectile implements IMovementContext {
    protected Vec3 position = Vec3.f_82478_;
    protected Vec3 velocity = Vec3.f_82478_;
    protected Vec3 orientation = Vec3.f_82478_;
    protected final ResourceKey<Level> dimension;
    protected long id = Shaojectile.INVALID_ID;
    /**
     * Set at construction, so a projectile that never receives a position still expires after five
     * seconds.
     */
    protected long beat = System.currentTimeMillis();
    protected boolean inGround = false;
    protected Vec3 positionO = Vec3.f_82478_;
    protected Vec3 velocityO = Vec3.f_82478_;
    protected final MovementProxy proxy;

    protected ClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        this.dimension = dimension;
        // Called from the constructor, so an override runs before any subclass field is
        // initialized.
        this.proxy = createProxy();
    }
    @NotNull
    protected MovementProxy createProxy(){
        return new LinearMovementProxy(this);
    }

    @Override
    public MovementProxy proxy() {
        return proxy;
    }

    public abstract void tick();

    @OnlyIn(Dist.CLIENT)
    public ClientLevel clientLevel() {
        // The result can be null; light() in ClientProjectileBase checks for that.
        return Minecraft.m_91087_().f_91073_;
    }

    @OnlyIn(Dist.CLIENT)
    public abstract void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay);

    public long beat() {
        return beat;
    }
    public void setId(long id) {
        this.id = id;
    }
    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long millisSinceLast() {
        return System.currentTimeMillis() - beat;
    }

    public float secondsSinceLast() {
        // Example: 250 ms since the last position update gives 0.25.
        return (float) millisSinceLast() / 1000;
    }

    public boolean expired() {
        // Example: with beat at 1000 and the current time at 6001 the difference is -5001, so the
        // projectile has expired; at 6000 it has not.
        return (beat - System.currentTimeMillis()) < -5000;
    }

    public boolean isInGround() {
        return inGround;
    }
    public void setInGround(boolean inGround) {
        this.inGround = inGround;
    }


    /**
     * 同步位置
     */
    @Override
    public void setPosition(Vec3 position) {
        this.position = position;
        // Only position updates refresh beat, so velocity-only updates do not keep a projectile
        // from expiring.
        beat = System.currentTimeMillis();
    }

    @Override
    public Vec3 position() {
        return position;
    }
    @Override
    public Vec3 velocity() {
        return velocity;
    }

    @Override
    public Vec3 positionO() {
        return positionO;
    }
    @Override
    public Vec3 velocityO() {
        return velocityO;
    }

    public Vec3 orientation() {
        return orientation;
    }

    /**
     * 同步速度（方向）
     */
    @Override
    public void setVelocity(Vec3 velocity) {
        this.velocity = velocity;
        // A velocity whose m_82553_() is at most 1.0E-4 leaves orientation as it was.
        if (velocity.m_82553_() > 1.0E-4D) {
            this.orientation = velocity;
        }
    }

    public void onRemove() {
    }

    @Override
    public long id() {
        return id;
    }
}
