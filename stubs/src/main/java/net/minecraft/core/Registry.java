// Stand-in for Minecraft's Registry: values in registration order, each under its minecraft: id.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public <V extends T> V register(String path, V value) {
        this.keys.put(value, Identifier.fromNamespaceAndPath("minecraft", path));
        return value;
    }

    /**
     * Null when unregistered; Minecraft's defaulted registries give their default id.
     */
    public Identifier getKey(T value) {
        return this.keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return this.keys.keySet().iterator();
    }
}
