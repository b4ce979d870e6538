/*
 * Collects camera capture-request options into a builder and freezes them into a read-only config.
 * fromConfig walks a source Config for options under the capture-request prefix. Through a kind 0
 * CallbackRouter, it copies each one with its priority into the builder's MutableOptionsBundle.
 * build then wraps the bundle's options in an OptionsBundle.
 */
package app.device2;

import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

import java.util.Set;

/**
 * Immutable view over a Config option set. Every read delegates to the ReadableConfig defaults,
 * which work through getConfig().
 */
public class CaptureRequestConfig implements ReadableConfig {
    private final Config options;

    public static final class Builder implements ExtendableBuilder<CaptureRequestConfig> {
        /**
         * Accumulates options: copyOption and anything using getMutableConfig write to it, and
         * build reads from it.
         */
        private final MutableOptionsBundle builder = MutableOptionsBundle.create();

        @Override
        public MutableConfig getMutableConfig() {
            // Returns the live bundle rather than a copy, so writes made through it change what
            // build later sees.
            return this.builder;
        }

        /**
         * Copies the option's value together with its OptionPriority value from the source, so both are
         * preserved. It always returns true.
         */
        public static boolean copyOption(Builder configBuilder, Config config, Config.Option option) {
            configBuilder.builder.insertOption(option, config.getOptionPriority(option), config.retrieveOption(option));
            return true;
        }

        // Copies every option of the given config that carries the capture-request prefix.
        public static Builder fromConfig(Config config) {
            Builder result = new Builder();
            // findOptions calls the router once for each option whose id starts with the prefix.
            // An option named camera2.captureRequest.option. followed by a key is copied, while
            // other camera options are skipped.
            config.findOptions("camera2.captureRequest.option.", new CallbackRouter(result, config));
            return result;
        }

        public CaptureRequestConfig build() {
            // Each call creates a new CaptureRequestConfig over OptionsBundle.from of the bundle's
            // current options.
            return new CaptureRequestConfig(OptionsBundle.from(this.builder));
        }
    }

    @Override
    public Config getConfig() {
        return this.options;
    }

    /**
     * The given config is kept as is, and getConfig returns this same object.
     */
    public CaptureRequestConfig(Config options) {
        this.options = options;
    }

    @Override
    public <ValueT> ValueT retrieveOption(Config.Option<ValueT> option) {
        return ReadableConfig.super.retrieveOption(option);
    }

    @Override
    public boolean containsOption(Config.Option<?> option) {
        return ReadableConfig.super.containsOption(option);
    }

    @Override
    public Set<Config.Option<?>> listOptions() {
        return ReadableConfig.super.listOptions();
    }

    @Override
    public <ValueT> ValueT retrieveOption(Config.Option<ValueT> option, ValueT fallback) {
        return ReadableConfig.super.retrieveOption(option, fallback);
    }

    @Override
    public Config.OptionPriority getOptionPriority(Config.Option<?> option) {
        return ReadableConfig.super.getOptionPriority(option);
    }

    /**
     * Passes through to the default, so a matcher such as the kind 0 CallbackRouter sees each
     * option under the prefix.
     */
    @Override
    public void findOptions(String prefix, Config.OptionMatcher matcher) {
        ReadableConfig.super.findOptions(prefix, matcher);
    }

    @Override
    public <ValueT> ValueT retrieveOptionWithPriority(Config.Option<ValueT> option, Config.OptionPriority priority) {
        return ReadableConfig.super.retrieveOptionWithPriority(option, priority);
    }

    @Override
    public Set<Config.OptionPriority> getPriorities(Config.Option<?> option) {
        return ReadableConfig.super.getPriorities(option);
    }
}
