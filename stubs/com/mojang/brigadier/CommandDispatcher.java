// Stand-in for Mojang Brigadier's CommandDispatcher: registers literal roots and executes input
// against the registered trees (literal words and greedy arguments).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] split = input.split(" ", 2);
        ArgumentBuilder<S, ?> node = roots.get(split[0]);
        if (node == null) {
            throw new CommandSyntaxException("Unknown command: " + split[0]);
        }
        Map<String, Object> arguments = new HashMap<>();
        String remaining = split.length > 1 ? split[1] : "";
        while (!remaining.isEmpty()) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child instanceof LiteralArgumentBuilder) {
                    String[] word = remaining.split(" ", 2);
                    if (word[0].equals(((LiteralArgumentBuilder<S>) child).getLiteral())) {
                        remaining = word.length > 1 ? word[1] : "";
                        next = child;
                        break;
                    }
                } else {
                    // Any argument node takes all the remaining input, and children are tried in
                    // order, so an argument added before a matching literal wins; Brigadier
                    // prefers the matching literal.
                    RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                    arguments.put(argument.getName(), argument.getType().parse(remaining));
                    remaining = "";
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Incorrect argument for command: " + remaining);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
