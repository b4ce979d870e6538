package app.device2;

import androidx.camera.core.a0_2;
import androidx.camera.core.impl.c0_2;
import androidx.camera.core.impl.d1_2;
import androidx.camera.core.impl.e1_2;
import androidx.camera.core.impl.u0_2;
import androidx.camera.core.impl.v0_2;
import androidx.camera.core.impl.z0_2;

import java.util.Set;

/**
 * Immutable view over a c0_2 option set. Every read delegates to the d1_2 helpers, which work
 * through i().
 */
public class CaptureRequestConfig implements e1_2 {
    private final c0_2 options;

    public static final class Builder implements a0_2<CaptureRequestConfig> {
        private final v0_2 builder = v0_2.A();

        @Override
        public u0_2 a() {
            return this.builder;
        }

        /**
         * Copies the option's value together with its c0_2.c_2 value from the source, so both are
         * preserved. It always returns true.
         */
        public static boolean copyOption(Builder configBuilder, c0_2 config, c0_2.a_2 option) {
            configBuilder.builder.C(option, config.e(option), config.a(option));
            return true;
        }

        // Copies every option of the given config that carries the capture-request prefix.
        public static Builder fromConfig(c0_2 config) {
            Builder result = new Builder();
            // The router created here is kind 0, so each option matched under the prefix arrives
            // in copyOption.
            config.l("camera2.captureRequest.option.", new CallbackRouter(result, config));
            return result;
        }

        public CaptureRequestConfig build() {
            return new CaptureRequestConfig(z0_2.z(this.builder));
        }
    }

    @Override
    public c0_2 i() {
        return this.options;
    }

    public CaptureRequestConfig(c0_2 options) {
        this.options = options;
    }

    @Override
    public Object a(c0_2.a_2 option) {
        return d1_2.f(this, option);
    }

    @Override
    public boolean b(c0_2.a_2 option) {
        return d1_2.a(this, option);
    }

    @Override
    public Set c() {
        return d1_2.e(this);
    }

    @Override
    public Object d(c0_2.a_2 option, Object fallback) {
        return d1_2.g(this, option, fallback);
    }

    @Override
    public c0_2.c_2 e(c0_2.a_2 option) {
        return d1_2.c(this, option);
    }

    @Override
    public void l(String prefix, c0_2.b_2 matcher) {
        d1_2.b(this, prefix, matcher);
    }

    @Override
    public Object m(c0_2.a_2 option, c0_2.c_2 priority) {
        return d1_2.h(this, option, priority);
    }

    @Override
    public Set q(c0_2.a_2 option) {
        return d1_2.d(this, option);
    }
}
