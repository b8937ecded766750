// Stand-in for Minecraft's LivingEntity: health, hurt, knockback and the items held in each hand.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private DamageSource lastDamageSource;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = health;
    }

    public DamageSource m_21225_() {
        return lastDamageSource;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    // Lowers health unless dead or still immune from an earlier hit; a landed hit grants 20 ticks of immunity.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Any hit during immunity is refused here, where Minecraft still lets a stronger hit
        // through for the difference over the last one.
        if (!m_6084_() || f_19802_ > 0) return false;
        health = Math.max(0.0F, health - amount);
        lastDamageSource = source;
        f_19802_ = 20;
        return true;
    }

    // Pushes the entity horizontally away from (x, z), by strength.
    public void m_147240_(double strength, double x, double z) {
        if (strength <= 0) return;
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        // Subtracts the push from the full velocity, where Minecraft first halves the old
        // horizontal velocity and also lifts targets on the ground.
        m_20256_(m_20184_().m_82546_(push));
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }
}
