package captureoptions;

import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

/**
 * A snapshot of Camera2Control's capture-request options. TAG_OPTION carries the hash of the
 * pending completer, which the capture result's tag bundle brings back under
 * "Camera2CameraControl".
 */
public final class MutableOptions {
    public static final Config.Option<Integer> TAG_OPTION = Config.Option.create("camera2.captureRequest.tag.Camera2CameraControl", Integer.class);

    private final Config config;

    MutableOptions(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Builder implements ExtendableBuilder<MutableOptions> {
        private final MutableOptionsBundle bundle = MutableOptionsBundle.create();

        @Override
        public MutableConfig getMutableConfig() {
            return bundle;
        }

        public MutableOptions build() {
            return new MutableOptions(OptionsBundle.from(bundle));
        }
    }
}
