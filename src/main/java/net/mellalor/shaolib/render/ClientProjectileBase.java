/*
 * Default client projectile that draws nothing, advances through the movement proxy's clientTick,
 * and records the previous position and velocity before each synced update.
 */
package net.mellalor.shaolib.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;

public class ClientProjectileBase extends ClientProjectile{
    public ClientProjectileBase(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {}

    @Override
    public void tick() {
        proxy().clientTick();
    }

    public int light() {
        ClientLevel level = clientLevel();
        // Returns 0 when there is no client level instead of failing.
        if (level == null) {
            return 0;
        }
        return level.m_5518_().m_75831_(blockPosition(), 0);
    }

    @Override
    public void setPosition(Vec3 position) {
        // Reference comparison with the initial Vec3.f_82478_ instance: on the first update
        // positionO becomes the new position itself, so there is no motion from the default value.
        positionO = (this.position == Vec3.f_82478_) ? position : this.position;
        super.setPosition(position);
    }

    @Override
    public void setVelocity(Vec3 velocity) {
        velocityO = this.velocity;
        super.setVelocity(velocity);
    }
}
