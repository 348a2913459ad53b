// The stand-in game: what Minecraft 1.16.5 and Forge (the host, not available here) do for a
// single-player world with one mod, and no more. It constructs the @Mod class, posts the
// lifecycle events, starts the integrated server, joins one local player and then reads input
// lines (see the README): chat commands, console commands and input to the open screen.
package net.minecraft.client.main;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class Main {
    /** The client window, in GUI pixels. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerPlayerEntity player;
    private final Player bukkitPlayer;
    private final Economy economy;
    private int mouseX;
    private int mouseY;

    private Main(Minecraft minecraft, MinecraftServer server, ServerPlayerEntity player, Player bukkitPlayer, Economy economy) {
        this.minecraft = minecraft;
        this.server = server;
        this.player = player;
        this.bukkitPlayer = bukkitPlayer;
        this.economy = economy;
    }

    public static void main(String[] args) throws Exception {
        // the project's INFO log lines reach the console (log4j-core's default configuration)
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        String gameDir = "run";
        String playerName = "Dev";
        boolean bukkit = false;
        // Minecraft's own Main takes many more options through an option parser, with --username
        // for the name; here any other argument prints the usage line and stops, and a trailing
        // --gameDir or --player with no value throws.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = args[++i];
            } else if (args[i].equals("--player")) {
                playerName = args[++i];
            } else if (args[i].equals("--bukkit")) {
                bukkit = true;
            } else {
                System.out.println("usage: [--gameDir DIR] [--player NAME] [--bukkit]");
                return;
            }
        }
        Main game = boot(new File(gameDir), playerName, bukkit, System.getProperty("mod.class"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Where Minecraft opens a window and runs its game loop, this reads trimmed lines from
        // standard input, skipping blank ones, until "quit" or end of input.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                game.handle(line.trim());
            }
        }
    }

    /** Starts the game with the mod, as the host does, and joins the local player. */
    public static Main boot(File gameDir, String playerName, boolean bukkit, String modClass) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir.toPath());
        Minecraft minecraft = new Minecraft(gameDir.getAbsoluteFile(), GUI_WIDTH, GUI_HEIGHT);
        Economy economy = null;
        if (bukkit) {
            economy = new Economy();
            Server bukkitServer = new Server();
            bukkitServer.getPluginManager().addPlugin(new Plugin("Vault"));
            bukkitServer.getServicesManager().register(Economy.class, economy);
            Bukkit.setServer(bukkitServer);
        }

        // Forge finds the mod by its @Mod annotation; here the class is named by the mod.class
        // system property and built through its public no-argument constructor, so an unset
        // property throws.
        Class.forName(modClass).getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerStarting(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.func_195571_aL().func_197054_a()));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent());

        ServerPlayerEntity player = new ServerPlayerEntity(server, playerName);
        // Joining only adds the player to the server's list and sets it as the client's player;
        // Minecraft goes through a login over a local connection.
        server.func_184103_al().getPlayers().add(player);
        minecraft.field_71439_g = player;
        Player bukkitPlayer = null;
        if (bukkit) {
            bukkitPlayer = new Player(playerName);
            Bukkit.getServer().addPlayer(bukkitPlayer);
        }
        System.out.println("[host] " + playerName + " joined the game" + (bukkit ? " (Bukkit with Vault)" : ""));
        return new Main(minecraft, server, player, bukkitPlayer, economy);
    }

    /** One input line: what the player or the console does. */
    public void handle(String line) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        try {
            if (line.startsWith("/")) {
                server.func_195571_aL().func_197059_a(player.func_195051_bN(), line);
            } else if (words[0].equals("console")) {
                server.func_195571_aL().func_197059_a(server.func_195573_aM(), rest);
            } else if (words[0].equals("op")) {
                player.setPermissionLevel(Integer.parseInt(words[1]));
            } else if (words[0].equals("perm") && bukkitPlayer != null) {
                bukkitPlayer.addPermission(words[1]);
            } else if (words[0].equals("money") && economy != null) {
                if (words.length > 1) {
                    economy.setBalance(bukkitPlayer, Double.parseDouble(words[1]));
                }
                System.out.println("[host] balance: " + economy.format(economy.getBalance(bukkitPlayer)));
            } else if (words[0].matches("perm|money")) {
                System.out.println("[host] " + words[0] + " needs --bukkit");
            } else if (words[0].equals("give")) {
                give(words);
            } else if (words[0].equals("inv")) {
                List<ItemStack> main = player.field_71071_by.field_70462_a;
                for (int i = 0; i < main.size(); i++) {
                    if (!main.get(i).func_190926_b()) {
                        System.out.println("[host] slot " + i + ": " + main.get(i));
                    }
                }
            } else if (words[0].matches("render|click|scroll|type|key")) {
                screenInput(words, rest);
            } else {
                System.out.println("[host] unknown input: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException | CommandSyntaxException e) {
            System.out.println("[host] bad input '" + line + "': " + e.getMessage());
        }
    }

    private void screenInput(String[] words, String rest) {
        Screen screen = minecraft.field_71462_r;
        if (screen == null) {
            System.out.println("[host] no screen is open");
            return;
        }
        if (words[0].matches("render|click|scroll") && words.length > 2) {
            mouseX = Integer.parseInt(words[1]);
            mouseY = Integer.parseInt(words[2]);
        }
        if (words[0].equals("render")) {
            System.out.println("[render] " + screen.getClass().getSimpleName());
            screen.func_230430_a_(new MatrixStack(), mouseX, mouseY, 0f);
            return;
        }
        silentFrame(screen);
        if (words[0].equals("click")) {
            screen.func_231044_a_(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
        } else if (words[0].equals("scroll")) {
            screen.func_231043_a_(mouseX, mouseY, Double.parseDouble(words[3]));
        } else if (words[0].equals("type")) {
            for (char c : rest.toCharArray()) {
                screen.func_231042_a_(c, 0);
            }
        } else {
            screen.func_231046_a_(Integer.parseInt(words[1]), 0, 0);
        }
    }

    /** The game draws frames between inputs: one is drawn, unprinted, before each input. */
    private void silentFrame(Screen screen) {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            screen.func_230430_a_(new MatrixStack(), mouseX, mouseY, 0f);
        } finally {
            System.setOut(out);
        }
    }

    private void give(String[] words) throws CommandSyntaxException {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1]));
        if (item == null) {
            System.out.println("[host] unknown item " + words[1]);
            return;
        }
        ItemStack stack = new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1);
        if (words.length > 3) {
            String line = String.join(" ", words);
            stack.setTag(JsonToNBT.func_180713_a(line.substring(line.indexOf('{'))));
        }
        List<ItemStack> main = player.field_71071_by.field_70462_a;
        for (int i = 0; i < main.size(); i++) {
            if (main.get(i).func_190926_b()) {
                main.set(i, stack);
                System.out.println("[host] slot " + i + ": " + stack);
                return;
            }
        }
        System.out.println("[host] inventory full");
    }
}
