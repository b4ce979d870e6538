/*
 * Passes XML event strings to EventCallbacks.EventCallBack and checks the ApiResult that
 * DeviceStatusManager gives to the listener. deliver adds the listener and returns the newest
 * event, and the After method removes the listener so the shared manager no longer calls into this
 * test. Each event has a Code, DeviceId, Tag and Value, and the code decides what the Value
 * becomes in the extra: a list of RecordFile for 12308, a list of TfCardInfo for 770, a LinkInfo
 * for 8195, and a Long for 12290.
 */
package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.model.ApiResult;
import device.model.LinkInfo;
import device.model.RecordFile;
import device.model.TfCardInfo;
import event.DeviceStatusManager;
import event.EventCallbacks;

/**
 * The video layer's native events become the ApiResults the camera screens read: device id,
 * code, player tag, and the extra decoded from the device's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraEventsTest {
    /**
     * Holds every ApiResult the listener receives, in order of delivery.
     */
    private final List<ApiResult> events = new ArrayList<>();
    /**
     * A method reference creates a new object each time it is evaluated. Keeping it in a field
     * lets removeListener get the same object that addListener got.
     */
    private final EventCallbacks.DeviceSwitchListener listener = events::add;

    private ApiResult deliver(String xml) {
        DeviceStatusManager.getInstance().addListener(listener);
        EventCallbacks.EventCallBack(xml);
        // The newest event is the last element. The call throws IndexOutOfBoundsException if
        // nothing was delivered.
        return events.get(events.size() - 1);
    }

    @After
    public void detach() {
        DeviceStatusManager.getInstance().removeListener(listener);
    }

    @Test
    public void tfRepliesBecomeFilesAndCards() {
        ApiResult page = deliver("<Event><Code>12308</Code><DeviceId>CAM1</DeviceId><Tag></Tag><Value>"
                + "{\"device_id\":\"CAM1\",\"channel\":\"0\",\"current_page\":\"2\",\"tf_file_list\":["
                + "{\"file_name\":\"a.mp4\",\"file_start_time\":\"100\",\"file_end_time\":\"700\",\"file_type\":\"1\"}]}"
                + "</Value></Event>");
        // The message carries the event's DeviceId.
        assertEquals("CAM1", page.getMessage());
        List<RecordFile> files = (List<RecordFile>) page.getExtra();
        assertEquals(1, files.size());
        assertEquals("a.mp4", files.get(0).getFileName());
        // The string "700" becomes the int 700.
        assertEquals(700, files.get(0).getEndTime());
        // The page comes from the reply's current_page, "2", not from the file entry.
        assertEquals(2, files.get(0).getPage());

        ApiResult card = deliver("<Event><Code>770</Code><DeviceId>CAM1</DeviceId><Tag></Tag><Value>"
                + "{\"tf_info_list\":[{\"tf_status\":\"2\",\"tf_total_size\":\"100\"}]}</Value></Event>");
        TfCardInfo info = ((List<TfCardInfo>) card.getExtra()).get(0);
        assertEquals("2", info.getTfStatus());
        // The card JSON has no device id, so the id comes from the event's DeviceId.
        assertEquals("CAM1", info.getDeviceId());
    }

    @Test
    public void linkAndPlayerEventsCarryTheirValues() {
        // A link status of 0 reads as not connected.
        LinkInfo linked = (LinkInfo) deliver("<Event><Code>8195</Code><DeviceId>CAM2</DeviceId><Tag></Tag><Value>0</Value></Event>").getExtra();
        assertEquals("CAM2", linked.getDeviceId());
        assertFalse(linked.isConnected());
        // a device calling the phone arrives already connected (status 6)
        assertTrue(((LinkInfo) deliver("<Event><Code>8195</Code><DeviceId>CAM2</DeviceId><Tag></Tag><Value>6</Value></Event>").getExtra()).isConnected());

        // The Tag "321" stays a string tag, and the code is an Integer that is unboxed to compare
        // with 4117.
        ApiResult snapshot = deliver("<Event><Code>4117</Code><DeviceId>CAM2</DeviceId><Tag>321</Tag><Value>/x/a.jpg</Value></Event>");
        assertEquals("321", snapshot.getTag());
        assertEquals(4117, (int) snapshot.getCode());
        // A Value of 600000 becomes a Long extra.
        assertEquals(600000L, deliver("<Event><Code>12290</Code><DeviceId>CAM2</DeviceId><Tag>1</Tag><Value>600000</Value></Event>").getExtra());
        // an event the callback cannot read is dropped, not delivered half-built
        int before = events.size();
        // The Code "x" is not a number, so the event is dropped and the count stays the same.
        EventCallbacks.EventCallBack("<Event><Code>x</Code></Event>");
        assertEquals(before, events.size());
    }
}
