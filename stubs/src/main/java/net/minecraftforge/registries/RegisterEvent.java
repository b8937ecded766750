// Stand-in for Forge's RegisterEvent: posted on the mod bus by the host; deferred registers create their entries on it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no registry key or register methods in this stub, unlike Forge's event.
 */
public class RegisterEvent extends Event {
}
