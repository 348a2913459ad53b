// Stand-in for Forge's NetworkDirection (the host mod loader).
package net.minecraftforge.fml.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
