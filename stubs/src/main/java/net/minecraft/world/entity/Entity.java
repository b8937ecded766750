// Stand-in for Minecraft's Entity: position, velocity, box, rotation, removal and flags kept as plain fields.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    /**
     * Every entity gets a player-sized 0.6 by 1.8 box here, where Minecraft takes the size from
     * its EntityType.
     */
    protected float width = 0.6F;
    protected float height = 1.8F;
    protected float eyeHeight = 1.62F;
    private float xRot;
    private float yRot;
    private boolean removed;
    private boolean noGravity;
    private boolean shiftKeyDown;
    /** Ticks of damage immunity left after a hit. */
    public int f_19802_;
    /** No-physics flag. */
    public boolean f_19794_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_146884_(Vec3.f_82478_);
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public final Vec3 m_20182_() {
        return position;
    }

    // Moves the entity; its box follows, width wide and height tall from the feet.
    public void m_146884_(Vec3 pos) {
        position = pos;
        double r = width / 2.0;
        bb = new AABB(pos.f_82479_ - r, pos.f_82480_, pos.f_82481_ - r, pos.f_82479_ + r, pos.f_82480_ + height, pos.f_82481_ + r);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public AABB m_20191_() {
        return bb;
    }

    public Vec3 m_146892_() {
        return m_20182_().m_82520_(0, eyeHeight, 0);
    }

    // No previous positions are kept, so the partial tick does not matter.
    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    // Unit look vector from pitch (xRot, positive looks down) and yaw (yRot, 0 looks towards +z), in degrees.
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored here, where Minecraft blends the previous and current rotations.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public double m_20238_(Vec3 pos) {
        return m_20182_().m_82557_(pos);
    }

    public double m_20275_(double x, double y, double z) {
        return m_20238_(new Vec3(x, y, z));
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6047_() {
        // Follows the shift flag directly, where Minecraft checks for the crouching pose.
        return m_6144_();
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // In water when the fluid at the entity's block is water.
    public boolean m_20069_() {
        // Checks only the block at the feet at the time of the call, where Minecraft reads a flag
        // it sets each tick from fluids touching the whole box.
        return level.m_6425_(BlockPos.m_274446_(m_20182_())).m_76152_().m_6212_(Fluids.f_76193_);
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_271807_() {
        return m_6084_() && m_6087_();
    }

    // No entity rides another here.
    public boolean m_20365_(Entity other) {
        return false;
    }

    // Plain entities take no damage; LivingEntity overrides.
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }
}
