/*
 * Checks three things the screens rely on: how a cloud device-list reply reads as DeviceBeans,
 * including a gateway opened for one of its sub-devices; how a ListRequest keeps its parameters
 * and turns replies into result types; and how a UniversalRecycleView moves through pages against
 * the logged-in cloud. Each test builds its own objects. The only state they share is the cloud
 * rule and, in the last test, the static ApiClient.host. The reply helper builds the NetEntity
 * that the request's listener is fed directly, so no network is involved.
 */
package com.prideria.yuankeshi.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravavik.common.bean.DeviceType;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.ui.adapter.BottomListAdapter;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.TestCloud;
import request.ListRequest;

/**
 * The device list as the screens read it (a gateway opened for one of its sub-devices), and what a
 * paged list request sends and hands back, and a paged list loading page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedModelTest {
    /**
     * Gives each test a cloud session that is already logged in; the paged-list test's requests go
     * through it.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void deviceListEntriesAndSubDeviceSelection() throws Exception {
        // The flags come as strings ("1", "0") and pact_version as a number, as the cloud sends
        // them; the asserts below check that they read as booleans and an int.
        Map<String, Object> reply = JsonUtils.jsonToMap("{\"code\":0,\"data\":["
                + "{\"device_id\":\"GW01\",\"device_name\":\"Hall\",\"device_type\":\"GW\",\"online\":\"1\",\"is_share\":\"1\",\"pact_version\":4},"
                + "{\"device_id\":\"K01\",\"device_type\":\"G-K1\",\"gateway_id\":\"GW01\",\"device_status\":\"0\"}]}");
        List<DeviceBean> devices = ResultUtils.getListBeanFromResult(reply, "data", DeviceBean.class);
        DeviceBean gateway = devices.get(0);
        DeviceBean sub = devices.get(1);
        // device_type "GW" reads as DeviceType.GW5, and "G-K1" further down as GK1.
        assertSame(DeviceType.GW5, gateway.getDeviceType());
        assertTrue(gateway.isOnLine());
        assertTrue(gateway.getIsShare());
        assertEquals(4, gateway.getPactVersion());
        // A sub-device's list entry carries its state as device_status.
        assertFalse(sub.isOnLine());
        assertEquals("GW01", sub.getGatewayId());

        // With no child set, the DeviceOrChild getters fall back to the gateway's own id and type.
        assertEquals("GW01", gateway.getDeviceOrChildId());
        assertSame(DeviceType.GW5, gateway.getDeviceOrChildType());
        // The sub-device's id, read through getCameraId, and its type become the gateway's child;
        // after this the getters answer with the child's values.
        gateway.setChildDeviceId(sub.getCameraId());
        gateway.setChildDeviceType(sub.getDeviceType());
        assertEquals("K01", gateway.getDeviceOrChildId());
        assertSame(DeviceType.GK1, gateway.getDeviceOrChildType());
    }

    @Test
    public void listRequestCopiesParamsAndDispatchesReplies() {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", "GW01");
        // The params map and the keys are set before prepare, and the asserts below read what
        // prepare left.
        ListRequest request = new ListRequest();
        request.setParams(params);
        request.setPageKey("page");
        request.setDataKey("data", "list");
        request.prepare();
        // The list writes each page number into the request's own copy.
        request.getParamMap().put(request.getPageKey(), "2");
        assertEquals("GW01", request.getParamMap().get("device_id"));
        // The caller's map stays without a page entry, so getParamMap is a separate map from the
        // one passed to setParams.
        assertNull(params.get("page"));
        // The two data keys form a path, and "list" sits at index 1.
        assertEquals("list", request.getListKeys()[1].toString());
        // A fresh request reports more pages to load.
        assertTrue(request.hasMore());

        List<Cfg.OperationResultType> results = new ArrayList<>();
        request.setResultListener((entity, type) -> results.add(type));
        // Listener 0 turns code 0 into SUCCESS, and a non-zero code into FAIL that carries the
        // reply's message.
        request.getListeners()[0].onDateReturn(reply("{\"code\":0,\"data\":[]}"));
        request.getListeners()[0].onDateReturn(reply("{\"code\":1,\"message\":\"no such gateway\"}"));
        assertEquals(Cfg.OperationResultType.SUCCESS, results.get(0));
        assertEquals(Cfg.OperationResultType.FAIL, results.get(1));
        assertEquals("no such gateway", results.get(1).getMessage());
    }

    @Test
    public void aPagedListAppendsPagesAndStepsBackFromAFailedOne() {
        // Built in code with no attribute set, so only its defaults apply.
        UniversalRecycleView list = new UniversalRecycleView(RuntimeEnvironment.getApplication(), null);
        BottomListAdapter adapter = new BottomListAdapter(RuntimeEnvironment.getApplication());
        ListRequest request = new ListRequest();
        request.setUrl(DeviceApi.getInstance().videoListUrl);
        request.setDataKey("data");
        request.setPageKey("page");
        // Starts loading page 1 into the adapter; the wait that follows polls until the four rows
        // arrive.
        list.loadData(request, adapter);
        // The demo account's four messages come on page 1; page 2 is empty and adds nothing.
        TestCloud.waitFor(() -> adapter.getAllData().size() == 4);
        list.loadMore();
        // getCanLoad turns true again once the page request has ended, whatever its outcome.
        TestCloud.waitFor(list::getCanLoad);
        // The page counter stays at 2 even though that page added no rows.
        assertEquals(2, list.getPage());
        assertEquals("2", request.getPage());
        assertEquals(4, adapter.getAllData().size());
        // A page that does not arrive is asked for again next time: the page number steps back.
        ApiClient.host = "http://127.0.0.1:9";
        // ApiClient.host is a static field, so this address now serves every later request from
        // the client, not just this list's.
        list.loadMore();
        TestCloud.waitFor(list::getCanLoad);
        // Still 2: the failed page 3 was not counted, so the next loadMore asks for it again.
        assertEquals(2, list.getPage());
        assertEquals(4, adapter.getAllData().size());
    }

    /**
     * Marks the entity as connected so the listener reads its result map; a JSON parse failure is
     * rethrown as an AssertionError so the test fails at this point.
     */
    private static NetEntity reply(String json) {
        NetEntity entity = new NetEntity<>();
        entity.setNetResultType(NetResultType.NET_CONNECT_SUCCESS);
        try {
            entity.setResultMap(JsonUtils.jsonToMap(json));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return entity;
    }
}
