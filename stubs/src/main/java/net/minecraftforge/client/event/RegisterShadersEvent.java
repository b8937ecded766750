// Stand-in for Forge's RegisterShadersEvent: posted on the mod bus when shaders may be registered.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
}
