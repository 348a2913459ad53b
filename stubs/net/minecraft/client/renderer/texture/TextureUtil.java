// Stand-in for Minecraft's TextureUtil (the host game): no GL; remembers each prepared size.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextureUtil {
    private static final Map<Integer, int[]> SIZES = new ConcurrentHashMap<>();

    /** prepareImage */
    public static void func_225680_a_(int textureId, int width, int height) {
        SIZES.put(textureId, new int[] {width, height});
    }

    public static int[] size(int textureId) {
        return SIZES.get(textureId);
    }
}
