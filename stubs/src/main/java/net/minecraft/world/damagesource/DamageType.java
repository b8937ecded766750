// Stand-in for Minecraft's DamageType: a named kind of damage (the message id).
package net.minecraft.world.damagesource;

public class DamageType {
    public final String msgId;

    public DamageType(String msgId) {
        this.msgId = msgId;
    }
}
