/*
 * One click listener serves many list adapters, so the app needs no separate listener class per
 * adapter. Each constructor overload pairs an adapter with the payload of one row and fixes a kind
 * number. onClick switches on that number and calls the adapter class's static handler, passing
 * the adapter, the payload and the clicked view. The payload can be a ViewHolder, a BrandItem, a
 * CityItem, a String, a DeviceBean or a raw Map. Kinds 0 to 28 are each used by exactly one
 * constructor. All three fields are final, so the pairing cannot change after construction.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.adapter.BrandAdapter;
import com.bravavik.common.adapter.CityAdapter;
import com.bravavik.common.adapter.CityChildAdapter;
import com.bravavik.common.adapter.ExKeyAdapter;
import com.bravavik.common.adapter.MultiSwitchAdapter;

import app.device3.BrandItem;
import app.device3.CityItem;
import app.device3.DeviceBean;

import java.util.Map;

/**
 * Click listener that forwards to the handler selected by {@code kind}.
 */
public final class RowClickDispatcher implements View.OnClickListener {
    /**
     * kind is fixed by the constructor that was called and decides which handler onClick runs.
     * target and arg always hold the types that constructor took, so the casts in onClick match as
     * long as each kind keeps its constructor pairing.
     */
    public final int kind;
    /**
     * Typed as Object so one field can hold every adapter type. The real type is known only
     * through kind.
     */
    public final Object target;
    /**
     * Map payloads are raw Maps, so their handlers get the row data without generic key or value
     * types.
     */
    public final Object arg;

    /**
     * Constructors are not in kind order. Before adding one, check that its kind number is unused
     * and that it has its own case in onClick. Otherwise its clicks go to the default branch and
     * fail the cast there.
     */
    public RowClickDispatcher(DeviceSelectAdapter target, ViewHolder arg) {
        // Kinds 0, 6, 19 and 25 capture the ViewHolder rather than a row item, so their handlers
        // receive the holder itself instead of a copy of the row data.
        this.kind = 0; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(BrandAdapter target, BrandItem arg) {
        this.kind = 1; this.target = target; this.arg = arg;
    }

    /**
     * CityAdapter and CityChildAdapter both take a CityItem. Kinds 2 and 3 are told apart only by
     * the compile-time type of the adapter argument, which selects the overload.
     */
    public RowClickDispatcher(CityAdapter target, CityItem arg) {
        this.kind = 2; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(CityChildAdapter target, CityItem arg) {
        this.kind = 3; this.target = target; this.arg = arg;
    }

    /**
     * Kind 5 is the only kind whose payload is a String.
     */
    public RowClickDispatcher(ExKeyAdapter target, String arg) {
        this.kind = 5; this.target = target; this.arg = arg;
    }

    /**
     * Kind 15 is declared here, between kinds 5 and 6. Its number is set by this line, not by
     * where the constructor sits.
     */
    public RowClickDispatcher(MultiSwitchAdapter target, Map arg) {
        this.kind = 15; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(GatewayDeviceSelectAdapter target, ViewHolder arg) {
        this.kind = 6; this.target = target; this.arg = arg;
    }

    /**
     * Kinds 7, 8 and 9 all take a Map payload, so the adapter type alone decides which handler
     * runs.
     */
    public RowClickDispatcher(DeviceListAdapter target, Map arg) {
        this.kind = 7; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(GatewayDeviceAdapter target, Map arg) {
        this.kind = 8; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(GatewayListAdapter target, Map arg) {
        this.kind = 9; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(LockMemberAdapter target, Map arg) {
        this.kind = 12; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(FamilyMemberSelectAdapter target, Map arg) {
        this.kind = 13; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(SearchResultAdapter target, Map arg) {
        this.kind = 20; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(AddConditionDeviceAdapter target, Map arg) {
        this.kind = 4; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(LockOpenStyleAdapter target, Map arg) {
        this.kind = 14; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(CitySearchAdapter target, Map arg) {
        this.kind = 21; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(MusicListAdapter target, Map arg) {
        this.kind = 16; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(SensorEditAdapter target, Map arg) {
        this.kind = 23; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(PlayMusicAdapter target, Map arg) {
        this.kind = 17; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(ShareDeviceAdapter target, Map arg) {
        this.kind = 24; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(SelectSensorAdapter target, Map arg) {
        this.kind = 22; this.target = target; this.arg = arg;
    }

    /**
     * Kind 10 is the only kind whose payload is a DeviceBean.
     */
    public RowClickDispatcher(InfraredAdapter target, DeviceBean arg) {
        this.kind = 10; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(ExecuteTaskAdapter target, Map arg) {
        this.kind = 18; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(StationCameraAdapter target, ViewHolder arg) {
        this.kind = 25; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(PopupAdapter target, ViewHolder arg) {
        this.kind = 19; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(TaskAdapter target, Map arg) {
        this.kind = 26; this.target = target; this.arg = arg;
    }

    /**
     * Kind 27 has an empty case in onClick, so a listener built here ignores every click.
     */
    public RowClickDispatcher(TempPasswordAdapter target, Map arg) {
        this.kind = 27; this.target = target; this.arg = arg;
    }

    public RowClickDispatcher(TemporaryPasswordAdapter target, Map arg) {
        // TemporaryPasswordAdapter is a separate type from TempPasswordAdapter above. Passing it
        // gives kind 28, which calls onCopyClick, rather than the silent kind 27.
        this.kind = 28; this.target = target; this.arg = arg;
    }

    /**
     * Declared last but numbered 11, which fills the gap between kinds 10 and 12.
     */
    public RowClickDispatcher(AddLinkAdapter target, Map arg) {
        this.kind = 11; this.target = target; this.arg = arg;
    }

    /**
     * The handlers are called statically with the adapter as their first argument, so each adapter
     * class must expose a static method with exactly this three-argument shape.
     */
    @Override
    public void onClick(View v) {
        // Each case casts target and arg back to the types its constructor stored, then hands the
        // clicked view on as the last argument. Changing a kind number means changing both the
        // constructor and its case.
        switch (kind) {
            // Example: new RowClickDispatcher(selectAdapter, holder) stores kind 0, so a click
            // calls DeviceSelectAdapter.selectItem(selectAdapter, holder, v).
            case 0: DeviceSelectAdapter.selectItem((DeviceSelectAdapter) target, (ViewHolder) arg, v); break;
            case 1: BrandAdapter.onBrandClick((BrandAdapter) target, (BrandItem) arg, v); break;
            case 2: CityAdapter.onCityClick((CityAdapter) target, (CityItem) arg, v); break;
            case 3: CityChildAdapter.onCityChildClick((CityChildAdapter) target, (CityItem) arg, v); break;
            case 4: AddConditionDeviceAdapter.onItemClick((AddConditionDeviceAdapter) target, (Map) arg, v); break;
            // The only case that casts arg to String, matching the single String constructor.
            case 5: ExKeyAdapter.onExKeyClick((ExKeyAdapter) target, (String) arg, v); break;
            // Same shape as case 0: a gateway adapter plus a ViewHolder, sent to that adapter's
            // own selectItem.
            case 6: GatewayDeviceSelectAdapter.selectItem((GatewayDeviceSelectAdapter) target, (ViewHolder) arg, v); break;
            case 7: DeviceListAdapter.dispatchDeviceClick((DeviceListAdapter) target, (Map) arg, v); break;
            case 8: GatewayDeviceAdapter.onDeviceClick((GatewayDeviceAdapter) target, (Map) arg, v); break;
            case 9: GatewayListAdapter.openDeviceBrowser((GatewayListAdapter) target, (Map) arg, v); break;
            // arg is cast to DeviceBean here, the only case that does so.
            case 10: InfraredAdapter.onItemClick((InfraredAdapter) target, (DeviceBean) arg, v); break;
            case 11: AddLinkAdapter.fetchMission((AddLinkAdapter) target, (Map) arg, v); break;
            case 12: LockMemberAdapter.showEditNameDialog((LockMemberAdapter) target, (Map) arg, v); break;
            case 13: FamilyMemberSelectAdapter.openMemberDetail((FamilyMemberSelectAdapter) target, (Map) arg, v); break;
            case 14: LockOpenStyleAdapter.onItemClick((LockOpenStyleAdapter) target, (Map) arg, v); break;
            // Kind 15 appears here in number order, even though its constructor appears early.
            case 15: MultiSwitchAdapter.onEditClick((MultiSwitchAdapter) target, (Map) arg, v); break;
            case 16: MusicListAdapter.onPlayClick((MusicListAdapter) target, (Map) arg, v); break;
            case 17: PlayMusicAdapter.onCryPlayClick((PlayMusicAdapter) target, (Map) arg, v); break;
            case 18: ExecuteTaskAdapter.loadSceneDetail((ExecuteTaskAdapter) target, (Map) arg, v); break;
            // Like kinds 0, 6 and 25, this case hands the handler a ViewHolder, not row data.
            case 19: PopupAdapter.handleClick((PopupAdapter) target, (ViewHolder) arg, v); break;
            case 20: SearchResultAdapter.routeDevice((SearchResultAdapter) target, (Map) arg, v); break;
            case 21: CitySearchAdapter.onItemClick((CitySearchAdapter) target, (Map) arg, v); break;
            case 22: SelectSensorAdapter.onItemClick((SelectSensorAdapter) target, (Map) arg, v); break;
            case 23: SensorEditAdapter.onSensorClick((SensorEditAdapter) target, (Map) arg, v); break;
            case 24: ShareDeviceAdapter.onShareDeviceClick((ShareDeviceAdapter) target, (Map) arg, v); break;
            // A ViewHolder payload again. A mismatch between this cast and the constructor would
            // show up only at click time, as a ClassCastException.
            case 25: StationCameraAdapter.onItemClick((StationCameraAdapter) target, (ViewHolder) arg, v); break;
            case 26: TaskAdapter.startAddSubtask((TaskAdapter) target, (Map) arg, v); break;
            // this kind has no click action
            case 27: break;
            // The last numbered kind. A new constructor should take 29 and add its case before
            // default.
            case 28: TemporaryPasswordAdapter.onCopyClick((TemporaryPasswordAdapter) target, (Map) arg, v); break;
            // Every constructor has its own case, so nothing else reaches here.
            default: break;
        }
    }
}
