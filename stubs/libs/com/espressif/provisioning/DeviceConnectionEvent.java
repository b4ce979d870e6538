package com.espressif.provisioning;

/**
 * Stand-in for Espressif's DeviceConnectionEvent (esp-idf-provisioning-android, not served by Maven Central): the
 * EventBus event that tells of a provisioning device's connection. The app only subscribes to it.
 */
public class DeviceConnectionEvent {
}
