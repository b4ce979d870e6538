/*
 * Runnable that carries a key, a string value and an int code to one of two static handlers,
 * chosen by which constructor built it. The controller constructor sets kind 0 and runs
 * DeviceInfoController.applySwitchState; the service constructor sets kind 1 and runs
 * MyMqttService.deliverMessage.
 */
package app.devicecontrol;

import com.galsania.avlib.basemedia.MyMqttService;

/** Runs a keyed callback on {@link DeviceInfoController} or {@link MyMqttService} (selected by kind). */
public final class MqttPublishTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String key;
    public final String value;
    public final int code;

    public MqttPublishTask(DeviceInfoController controller, String key, int code, String value) {
        this.kind = 0;
        this.target = controller;
        this.key = key;
        this.code = code;
        this.value = value;
    }

    /**
     * Takes value before code, the reverse of the controller constructor, so the two overloads are
     * told apart by argument order.
     */
    public MqttPublishTask(MyMqttService service, String key, String value, int code) {
        this.kind = 1;
        this.target = service;
        this.key = key;
        this.value = value;
        this.code = code;
    }

    @Override
    public void run() {
        // Kind is final and set only by the constructors, so each cast below matches the type of
        // target that constructor stored.
        switch (kind) {
            case 0:
                DeviceInfoController.applySwitchState((DeviceInfoController) target, key, code, value);
                break;

            default:
                MyMqttService.deliverMessage((MyMqttService) target, key, value, code);
                break;
        }
    }
}
