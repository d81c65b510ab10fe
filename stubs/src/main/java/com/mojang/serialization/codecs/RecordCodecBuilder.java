// Stand-in for DataFixerUpper's RecordCodecBuilder, written for this project: only the
// declarations the mod makes; nothing here encodes or decodes.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> {
    /**
     * The builder runs once and its result is thrown away, whereas DataFixerUpper uses it to build
     * a working codec.
     */
    public static <O> Codec<O> create(Function<Instance<O>, Object> builder) {
        builder.apply(new Instance<>());
        return new Codec<>() {};
    }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) { return new P3<>(); }
        /**
         * Only groups of one, two, three or five fields exist here; DataFixerUpper offers every
         * count up to sixteen.
         */
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>();
        }
    }

    public static final class P1<O, A> {
        public Object apply(Instance<O> instance, Function<A, O> ctor) { return ctor; }
    }

    public static final class P2<O, A, B> {
        public Object apply(Instance<O> instance, BiFunction<A, B, O> ctor) { return ctor; }
    }

    public static final class P3<O, A, B, C> {
        public Object apply(Instance<O> instance, Function3<A, B, C, O> ctor) { return ctor; }
    }

    public static final class P5<O, A, B, C, D, E> {
        public Object apply(Instance<O> instance, Function5<A, B, C, D, E, O> ctor) { return ctor; }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
