// Stand-in for Mojang Brigadier's StringArgumentType: the greedy string that EisenShop uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    /**
     * Only greedy strings exist here, unlike Brigadier, which also has word and quoted-string
     * types.
     */
    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String remaining) {
        return remaining;
    }
}
