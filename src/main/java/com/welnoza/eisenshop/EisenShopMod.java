/*
 * Bootstraps the mod: the constructor publishes the instance, picks a side-specific proxy,
 * registers the common config, creates the config folder and subscribes three lifecycle handlers.
 * Packet messages are registered at common setup and the shop command whenever commands are
 * registered. The shop manager and purchase service are built only when a server starts, so their
 * getters return null until then.
 */
package com.welnoza.eisenshop;

import com.welnoza.eisenshop.command.CommandShop;
import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.network.PacketHandler;
import com.welnoza.eisenshop.proxy.ClientProxy;
import com.welnoza.eisenshop.proxy.CommonProxy;
import com.welnoza.eisenshop.shop.PurchaseService;
import com.welnoza.eisenshop.shop.ShopManager;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.commons.lang3.tuple.Pair;

@Mod(EisenShopMod.MODID)
public class EisenShopMod {

    public static final String MODID = "eisenshop";

    /**
     * Set in the constructor so other code can reach the getters without holding a reference.
     */
    public static EisenShopMod instance;

    private final CommonProxy proxy;

    private File configDir;
    private ShopManager shopManager;
    private PurchaseService purchaseService;

    public EisenShopMod() {
        instance = this;
        // Yields a ClientProxy on the client distribution and a plain CommonProxy on a dedicated
        // server.
        proxy = DistExecutor.safeRunForDist(() -> ClientProxy::new, () -> CommonProxy::new);

        // accept any remote version, including a remote side without this mod.
        ModLoadingContext.get().registerExtensionPoint(ExtensionPoint.DISPLAYTEST, () -> Pair.of(() -> "OHNOES\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31", (remote, isServer) -> true));

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, EisenShopConfig.COMMON_SPEC);

        // Shop files are read from the "shops" subfolder of this directory at server start.
        configDir = new File(FMLPaths.CONFIGDIR.get().toFile(), "eisenshop");
        configDir.mkdirs();

        // Setup goes on the mod event bus; the command and server-start handlers go on the Forge
        // game bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
        MinecraftForge.EVENT_BUS.addListener(this::serverStarting);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        PacketHandler.registerMessages();
    }

    private void registerCommands(RegisterCommandsEvent event) {
        CommandShop.register(event.getDispatcher());
    }

    private void serverStarting(FMLServerStartingEvent event) {
        // A fresh manager on each server start, so every start reloads shops from disk; the
        // purchase service is built after load so it wraps the loaded manager.
        shopManager = new ShopManager(new File(configDir, "shops"));
        shopManager.load();
        purchaseService = new PurchaseService(shopManager);
    }

    public File getConfigDir() {
        return configDir;
    }

    /**
     * Null before the first server start.
     */
    public ShopManager getShopManager() {
        return shopManager;
    }

    public PurchaseService getPurchaseService() {
        return purchaseService;
    }

    public CommonProxy getProxy() {
        return proxy;
    }

}
