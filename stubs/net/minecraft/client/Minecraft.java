// Stand-in for Minecraft's client (the host game): the window's GUI size, the open screen, the
// font, textures, item renderer and the local player.
package net.minecraft.client;

import java.io.File;
import java.net.Proxy;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.PlayerEntity;

public class Minecraft {
    private static Minecraft instance;

    /** font */
    public final FontRenderer field_71466_p = new FontRenderer();
    /** player */
    public PlayerEntity field_71439_g;
    /** gameDir */
    public final File field_71412_D;
    /** currentScreen */
    public Screen field_71462_r;

    private final int guiWidth;
    private final int guiHeight;
    private final TextureManager textureManager = new TextureManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public Minecraft(File gameDir, int guiWidth, int guiHeight) {
        this.field_71412_D = gameDir;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    /** getInstance */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** displayGuiScreen: a new screen is initialised with the window size; null closes. */
    public void func_147108_a(Screen screen) {
        field_71462_r = screen;
        if (screen != null) {
            screen.func_231158_b_(this, guiWidth, guiHeight);
        }
        System.out.println("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** getItemRenderer */
    public ItemRenderer func_175599_af() {
        return itemRenderer;
    }

    /** getProxy */
    public Proxy func_110437_J() {
        return Proxy.NO_PROXY;
    }
}
