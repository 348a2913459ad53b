// Stand-in for Forge's eventbus Event (the host mod loader).
package net.minecraftforge.eventbus.api;

public class Event {
}
