// Stand-in for DataFixerUpper's Codec, written for this project: only the declarations the mod
// makes; nothing here encodes or decodes.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {};
    Codec<Long> LONG = new Codec<>() {};
    Codec<Float> FLOAT = new Codec<>() {};
    Codec<String> STRING = new Codec<>() {};

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {};
    }

    default Field<A> fieldOf(String name) { return new Field<>(); }

    default Field<A> optionalFieldOf(String name, A defaultValue) { return new Field<>(); }

    final class Field<A> {
        public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
            return new RecordCodecBuilder<>();
        }
    }
}
