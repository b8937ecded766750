// Stand-in for the cannon mod's sound index: the shell flyby sound.
package rbasamoyai.createbigcannons.index;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class CBCSoundEvents {
    public static final Entry SHELL_FLYING = new Entry(SoundEvent.m_262824_(new ResourceLocation("createbigcannons", "shell_flying")));

    public record Entry(SoundEvent getMainEvent) {
    }
}
