package net.mellalor.shaolib.mixinduck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.level.storage.LevelResource;
import net.mellalor.shaolib.GameTest;

import org.junit.jupiter.api.Test;

/** MixinMinecraftServer gives the server's storage source through IMinecraftServerDuck. */
class IMinecraftServerDuckTest extends GameTest {
    @Test
    void serverCastToTheDuckGivesItsStorageSource() {
        assertEquals(worldDir.normalize(),
                ((IMinecraftServerDuck) HOST.server).getStorageSource().getLevelPath(LevelResource.f_78182_));
    }
}
