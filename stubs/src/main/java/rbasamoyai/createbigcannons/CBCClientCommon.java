// Stand-in for the cannon mod's client helpers: a shell flyby sound is recorded when the client player may hear it.
package rbasamoyai.createbigcannons;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public class CBCClientCommon {
    public static final List<SoundEvent> PLAYED_FLYBY_SOUNDS = new ArrayList<>();

    public static void playShellFlyingSoundOnClient(AbstractCannonProjectile projectile, SoundEvent sound, Predicate<Player> canHear,
                                                    double radius) {
        Player player = Minecraft.m_91087_().f_91074_;
        // Records the sound rather than playing it, and ignores the projectile and the radius.
        if (player != null && canHear.test(player)) PLAYED_FLYBY_SOUNDS.add(sound);
    }
}
