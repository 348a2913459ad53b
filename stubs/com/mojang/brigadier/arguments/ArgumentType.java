// Stand-in for Mojang Brigadier's ArgumentType: every type here consumes the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String remaining) throws CommandSyntaxException;
}
