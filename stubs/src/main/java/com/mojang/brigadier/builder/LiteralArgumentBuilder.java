// Stand-in for Brigadier's LiteralArgumentBuilder: a node that matches one fixed word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String parse(String input, Map<String, Object> parsedArguments) {
        String[] words = input.split(" ", 2);
        if (!words[0].equals(this.literal)) {
            return null;
        }
        // Extra spaces after the word are skipped; Brigadier accepts exactly one.
        return words.length > 1 ? words[1].stripLeading() : "";
    }
}
