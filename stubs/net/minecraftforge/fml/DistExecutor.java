// Stand-in for Forge's DistExecutor (the host mod loader): the stand-in game is a physical client.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

public final class DistExecutor {
    private DistExecutor() {}

    public static <T> T safeRunForDist(Supplier<SafeSupplier<T>> clientTarget, Supplier<SafeSupplier<T>> serverTarget) {
        return clientTarget.get().get();
    }

    public interface SafeSupplier<T> extends Supplier<T>, Serializable {
    }
}
