// Stand-in for Minecraft's GameEvent: the event kinds the mod names, recorded by Level.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157777_ = new GameEvent("projectile_land");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
