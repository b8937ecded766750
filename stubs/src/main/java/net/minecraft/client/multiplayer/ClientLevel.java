// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension; block state lives in Level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientLevel extends Level {
    /**
     * A separate empty engine here, not one taken from the level's chunk source as in Minecraft.
     */
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public LevelLightEngine m_5518_() {
        return lightEngine;
    }
}
