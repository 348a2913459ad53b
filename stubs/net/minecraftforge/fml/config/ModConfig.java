// Stand-in for Forge's ModConfig (the host mod loader).
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
