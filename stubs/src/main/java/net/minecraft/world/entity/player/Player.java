// Stand-in for Minecraft's Player: a living entity whose chat and action-bar messages are kept in a list.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();

    // Players carry no EntityType in this stand-in.
    protected Player(Level level) {
        super(null, level);
    }

    public void m_5661_(Component message, boolean actionBar) {
        // The actionBar flag is ignored, so both kinds of message land in the same list.
        messages.add(message);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }
}
