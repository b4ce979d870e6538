package device.service;

import com.prideria.yuankeshi.R;

public final class ChannelDefaults {
    /**
     * Holds a string resource id, not the text, so resolve it through a Context.
     */
    public static final int system_default_channel = R.string.system_default_channel;
}
