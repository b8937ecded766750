// Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted on the mod bus while creative tabs are filled.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
}
