/*
 * Forge event with no data, used as a physics-tick signal that ShaoServerEvent forwards to
 * physTick.
 */
package net.mellalor.shaolib.events.types;

import net.minecraftforge.eventbus.api.Event;

public class VSPhyTickEvent extends Event {
}
