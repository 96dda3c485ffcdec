// Stand-in for Fabric Loader's FabricLoader: where the game folder keeps its config files.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder under the working directory, which is the game folder. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
