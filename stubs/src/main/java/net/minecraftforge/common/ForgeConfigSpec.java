// Stand-in for Forge: a config spec; its values read from a night-config CommentedConfig once loaded.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Stub-internal: binds the spec to a config; missing or invalid entries get their default and
     * every entry its comment. Returns whether the config was changed (so should be saved).
     */
    public boolean load(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null || !value.valid(raw)) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            if (value.comment != null && !value.comment.equals(config.getComment(value.path))) {
                config.setComment(value.path, value.comment);
                changed = true;
            }
        }
        this.config = config;
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = value.range == null ? comment
                    : (comment == null ? "" : comment + "\n") + "Range: " + value.range;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final String path;
        final T defaultValue;
        final Predicate<Object> validator;
        String comment;
        String range;
        ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        boolean valid(Object raw) {
            return validator.test(raw);
        }

        // Converts what the file holds (TOML numbers come back as Integer, Long or Double).
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        @Override
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            Object raw = spec.config.get(path);
            // Reads and checks the entry on every call, falling back to the default when it is
            // missing or out of range; Forge caches the first value read and does not check it
            // again here.
            return raw != null && valid(raw) ? convert(raw) : defaultValue;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded: " + path);
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max);
            range = min + " ~ " + max;
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
            range = min + " ~ " + max;
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
