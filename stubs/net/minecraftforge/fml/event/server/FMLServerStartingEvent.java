// Stand-in for Forge's FMLServerStartingEvent (the host mod loader).
package net.minecraftforge.fml.event.server;

import net.minecraftforge.eventbus.api.Event;

public class FMLServerStartingEvent extends Event {
}
