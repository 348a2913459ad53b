// Stand-in for Minecraft's NativeImage (the host game): decodes image bytes with javax.imageio;
// the upload touches no GL.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** read */
    public static NativeImage func_195713_a(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("Bad image data");
        }
        // Only the size is kept, where Minecraft's NativeImage holds the pixels in native memory.
        return new NativeImage(image.getWidth(), image.getHeight());
    }

    /** getWidth */
    public int func_195702_a() {
        return width;
    }

    /** getHeight */
    public int func_195714_b() {
        return height;
    }

    /** uploadTextureSub */
    public void func_195697_a(int level, int xOffset, int yOffset, boolean autoClose) {
    }

    @Override
    public void close() {
    }
}
