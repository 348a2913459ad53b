package com.welnoza.eisenshop.command;

import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.network.MessageOpenShop;
import com.welnoza.eisenshop.network.MessageOpenShopEditor;
import com.welnoza.eisenshop.network.PacketHandler;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopView;
import com.welnoza.eisenshop.util.BukkitPermissionBridge;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * The {@code /eisenshop} (alias {@code /eshop}) command.
 *
 * <p><b>Subcommands</b>:
 * </p>
 * <ul>
 *   <li>{@code new <id>} — op-gated: create a blank shop definition and open the editor for it.</li>
 *   <li>{@code edit <id>} — op-gated: open the editor populated with an existing shop's data.</li>
 *   <li>{@code delete <id>} — op-gated: delete a shop by id.</li>
 *   <li>{@code open <id> [player]} — with {@code [player]}, op-gated: open the shop on that online
 *       player's client. Without, player-only: open the shop for the caller.</li>
 *   <li>{@code reload} — op-gated: reload every shop definition.</li>
 *   <li>{@code list} — op-gated: print every loaded shop id, comma-separated.</li>
 *   <li>{@code toggle} — op-gated: flip the shop GUI price text between being overlaid on its slot
 *       ({@link EisenShopConfig#PRICE_BELOW_SLOT}{@code =false}) and drawn below its icon
 *       ({@code =true}) — see {@link #togglePriceStyle(CommandSource)}.</li>
 * </ul>
 *
 * <p><b>Permission tiers</b>: {@code new}, {@code edit}, {@code delete}, {@code reload}, {@code list},
 * {@code toggle} and {@code open <id> <player>} all require OP level 2 or better. See
 * {@link #requireOp(CommandSource, boolean)}. Plain self-open goes through the shop's own
 * {@link BukkitPermissionBridge} node check unless the caller is an op.
 *
 * <p>Both {@link #buildRoot} trees are registered via {@link #register(CommandDispatcher)}.
 */
public final class CommandShop {
    /** Player-facing usage shown whenever no/invalid subcommand is given. */
    private static final String USAGE = "/eisenshop [new <id> | edit <id> | open <id> [jogador] | delete <id> | reload | list | toggle]";

    private CommandShop() {
    }

    /**
     * Registers both command roots ({@code /eisenshop} and its {@code /eshop} alias) on the server's
     * dispatcher.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(buildRoot("eisenshop"));
        dispatcher.register(buildRoot("eshop"));
    }

    /**
     * Builds one root: a bare literal (no args → usage) and a literal with a single greedy-string
     * {@code args} capture (subcommand dispatch happens in {@link #run(CommandSource, String[])}, not
     * in the Brigadier tree itself, since every branch below has a different argument SHAPE).
     */
    private static LiteralArgumentBuilder<CommandSource> buildRoot(final String name) {
        // Both roots are built the same way, so /eshop takes exactly the same subcommands as
        // /eisenshop. The greedy capture is trimmed and split on runs of whitespace, so "open
        // loja   Steve " becomes ["open", "loja", "Steve"].
        return Commands.func_197057_a(name)
                .executes(ctx -> run(ctx.getSource(), new String[0]))
                .then(Commands.func_197056_a("args", StringArgumentType.greedyString())
                        .executes(ctx -> run(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "args").trim().split("\\s+"))));
    }

    /**
     * Dispatches on the already-split argument array, in this order: bare/no-args → op-gated
     * {@code new} → op-gated {@code edit} → {@code open} (both the 2- and 3-element shapes funnel into
     * {@link #openShop}) → op-gated {@code delete} → op-gated {@code reload} → op-gated {@code list} →
     * op-gated {@code toggle} → usage fallback.
     */
    private static int run(CommandSource source, String[] args) {
        // An argument string of only spaces trims to "" and splits to [""], which has length 1.
        // That is why the empty first element is checked as well as length 0.
        if (args.length == 0 || args[0].isEmpty()) {
            reply(source, false, "\u00a7c" + USAGE);
            return 0;
        }
        // The op level is read once here and passed down, so openShop can apply it only to the
        // forms that need it.
        final boolean isOp = source.func_197034_c(2); // hasPermission(2)

        // Each branch matches an exact argument count. "new a b" has three elements, matches no
        // branch and ends at the usage reply. Subcommand names are case-insensitive.
        if (args.length == 2 && args[0].equalsIgnoreCase("new")) {
            return requireOp(source, isOp) ? createShop(source, args[1]) : 0;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("edit")) {
            return requireOp(source, isOp) ? editShop(source, args[1]) : 0;
        }
        // `open <id>` and `open <id> <player>` share one code path: open.
        if ((args.length == 2 || args.length == 3) && args[0].equalsIgnoreCase("open")) {
            return openShop(source, args, isOp);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {
            return requireOp(source, isOp) ? deleteShop(source, args[1]) : 0;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            return requireOp(source, isOp) ? reload(source) : 0;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
            return requireOp(source, isOp) ? list(source) : 0;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("toggle")) {
            return requireOp(source, isOp) ? togglePriceStyle(source) : 0;
        }

        // Reached by unknown subcommands and by known ones given the wrong number of arguments.
        reply(source, false, "\u00a7c" + USAGE);
        return 0;
    }

    /**
     * Flips {@link EisenShopConfig#PRICE_BELOW_SLOT} and replies with the new style's name.
     */
    private static int togglePriceStyle(CommandSource source) {
        // This flips the current value. Two toggles in a row restore the original style.
        final boolean newValue = !EisenShopConfig.PRICE_BELOW_SLOT.get();
        EisenShopConfig.PRICE_BELOW_SLOT.set(newValue);
        reply(source, true, "§aEisenShop: preço agora " + (newValue ? "abaixo do ícone" : "sobreposto no ícone") + ".");
        return 1;
    }

    /** Replies with a permission error and returns {@code false} when the source isn't an op. */
    private static boolean requireOp(CommandSource source, boolean isOp) {
        if (!isOp) {
            reply(source, false, "§cVocê não tem permissão para isso.");
            return false;
        }
        return true;
    }

    /** {@code /eisenshop new <id>} — open a blank editor for a brand-new shop id. */
    private static int createShop(CommandSource source, String id) {
        // The player check comes before the id lookup, so a non-player source gets "only players"
        // even for an id that already exists.
        final ServerPlayerEntity player = requirePlayer(source);
        if (player == null) {
            return 0;
        }
        // A duplicate id is refused here, so createBlank is only reached for ids the manager does
        // not yet hold.
        if (EisenShopMod.instance.getShopManager().get(id) != null) {
            reply(source, false, "§cJá existe uma loja com id '" + id + "'.");
            return 0;
        }
        final ShopDefinition def = EisenShopMod.instance.getShopManager().createBlank(id);
        PacketHandler.sendTo(new MessageOpenShopEditor(def), player);
        return 1;
    }

    /** {@code /eisenshop edit <id>} — open the editor pre-filled with an existing shop's data. */
    private static int editShop(CommandSource source, String id) {
        final ServerPlayerEntity player = requirePlayer(source);
        if (player == null) {
            return 0;
        }
        final ShopDefinition def = EisenShopMod.instance.getShopManager().get(id);
        if (def == null) {
            reply(source, false, "§cNenhuma loja com id '" + id + "'.");
            return 0;
        }
        PacketHandler.sendTo(new MessageOpenShopEditor(def), player);
        return 1;
    }

    /**
     * {@code /eisenshop open <id>} (with no {@code [player]}) — open the shop for the caller; requires
     * the shop's own Bukkit permission node unless the caller is an op.
     *
     * <p>{@code /eisenshop open <id> <player>} — op-gated: push the shop's {@link ShopView} opening to
     * the online player named {@code <player>}'s client, with no permission check (an op forcing a
     * shop open on someone else bypasses that player's own node).
     */
    private static int openShop(CommandSource source, String[] args, boolean isOp) {
        // args has 2 or 3 elements here, so args[1] always exists.
        final String id = args[1];
        // The shop lookup runs before the op check. A non-op using the three-element form with an
        // unknown id gets "no shop" rather than the permission error.
        final ShopDefinition def = EisenShopMod.instance.getShopManager().get(id);
        if (def == null) {
            reply(source, false, "§cNenhuma loja com id '" + id + "'.");
            return 0;
        }

        final ServerPlayerEntity target;
        if (args.length == 3) {
            // open <id> <player>
            if (!requireOp(source, isOp)) {
                return 0;
            }
            // A null result is treated as the named player not being online, and nothing is sent.
            target = source.func_197028_i().func_184103_al().func_152612_a(args[2]);
            if (target == null) {
                reply(source, false, "§cJogador '" + args[2] + "' não está online.");
                return 0;
            }
        } else {
            // open <id>
            target = requirePlayer(source);
            if (target == null) {
                return 0;
            }
            // Here the target is the caller. An op skips the shop's permission node entirely;
            // everyone else must pass it.
            if (!isOp && !BukkitPermissionBridge.check(target, def.permission)) {
                reply(source, false, "§cVocê não tem permissão para acessar esta loja.");
                return 0;
            }
        }

        // Both forms converge here. The client receives a ShopView built from the definition, not
        // the editor message.
        PacketHandler.sendTo(new MessageOpenShop(ShopView.from(def)), target);
        return 1;
    }

    /** {@code /eisenshop delete <id>} — delete a shop by id; reports whether one was removed. */
    private static int deleteShop(CommandSource source, String id) {
        // Returns 1 even when no shop had that id; only the reply text differs.
        final boolean removed = EisenShopMod.instance.getShopManager().delete(id);
        reply(source, true, removed ? "§cLoja '" + id + "' excluída." : "§7Nenhuma loja com id '" + id + "'.");
        return 1;
    }

    /**
     * {@code /eisenshop reload} — reload every shop definition.
     */
    private static int reload(CommandSource source) {
        EisenShopMod.instance.getShopManager().load();
        reply(source, true, "§aEisenShop: lojas recarregadas.");
        return 1;
    }

    /** {@code /eisenshop list} — reply with every loaded shop id, comma-separated. */
    private static int list(CommandSource source) {
        final StringBuilder sb = new StringBuilder("§aLojas: ");
        // first stays true when the manager returns no shops. It drives both the separator and the
        // "(nenhuma)" fallback.
        boolean first = true;
        for (ShopDefinition def : EisenShopMod.instance.getShopManager().all()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(def.id);
            first = false;
        }
        // An empty shop list replies "Lojas: (nenhuma)" instead of an empty line.
        if (first) {
            sb.append("(nenhuma)");
        }
        reply(source, true, sb.toString());
        return 1;
    }

    /** Resolves the source entity as a player, replying with an error and returning {@code null} when it isn't one (console/command blocks/non-player entities can run the root literal but not the player-targeted subcommands). */
    private static ServerPlayerEntity requirePlayer(CommandSource source) {
        final Entity entity = source.func_197022_f(); // getEntity()
        // instanceof is false for a null entity as well, so a console source with no entity gets
        // the error here rather than a cast failure.
        if (!(entity instanceof ServerPlayerEntity)) {
            reply(source, false, "§cApenas jogadores podem usar isso.");
            return null;
        }
        return (ServerPlayerEntity) entity;
    }

    /**
     * Sends {@code message} as a command result: a success line ({@link CommandSource#func_197030_a},
     * not broadcast to other ops) or a failure line ({@link CommandSource#func_197021_a}).
     */
    private static void reply(CommandSource source, boolean success, String message) {
        if (success) {
            source.func_197030_a(new StringTextComponent(message), false);
        } else {
            source.func_197021_a(new StringTextComponent(message));
        }
    }
}
