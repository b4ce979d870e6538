/*
 * Routes taps from many list adapters through one View.OnClickListener class. Each constructor
 * records the adapter or presenter, a row value and an extra value, plus a fixed kind number.
 * onClick switches on that number, casts the three stored fields back to the types that
 * constructor accepted, and calls the matching static handler on the owner's class with the tapped
 * view last. A constructor and its case in onClick must change together, because the casts are
 * only correct for the types that constructor stored.
 */
package app.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.adapter.ChildDeviceAdapter;
import com.bravavik.common.adapter.HomeMemberAdapter;
import com.bravavik.common.adapter.MultiSwitchAdapter;
import com.bravavik.common.adapter.RoomIconAdapter;
import com.bravavik.common.adapter.SelButtonAdapter;

import java.util.Map;

// 适配器点击事件处理桥接类
public final class AdapterClickListener implements View.OnClickListener {
    /**
     * Always the first constructor argument. onClick casts it back to that constructor's class and
     * passes it as the handler's first argument.
     */
    public final Object owner;   // 原始对象（Adapter等）
    /**
     * Holds a Map for kinds 0–4, 7–9, 11, 13, 15, 17 and 18, and a String for kinds 5, 6, 10, 14
     * and 16.
     */
    public final Object data;    // 关联数据（可能是item等）
    /**
     * Holds a com.chad BaseViewHolder for kinds 0, 4, 9, 11 and 13, a String for kinds 3, 5, 8 and
     * 14, and a com.norbenia ViewHolder for the rest.
     */
    public final Object extra;   // 额外参数（如holder、字符串等）
    /**
     * Set once by each constructor and used only as the switch key in onClick. Kind 12 is set by
     * none of them.
     */
    public final int kind;

    /**
     * Here, and for SelButtonAdapter, the holder comes before the map. Fields are assigned by
     * name, so the argument order matters only to callers, but the handler call in onClick must
     * keep the order its own method declares.
     */
    public AdapterClickListener(ChildDeviceAdapter instance, BaseViewHolder holder, Map deviceInfo) {
        this.kind = 0;
        this.owner = instance;
        this.extra = holder;
        this.data = deviceInfo;
    }

    public AdapterClickListener(HomeMemberAdapter instance, Map item, BaseViewHolder holder) {
        this.kind = 4;
        this.owner = instance;
        this.data = item;
        this.extra = holder;
    }

    public AdapterClickListener(MultiSwitchAdapter instance, Map item, BaseViewHolder holder) {
        this.kind = 9;
        this.owner = instance;
        this.data = item;
        this.extra = holder;
    }

    public AdapterClickListener(RoomIconAdapter instance, Map item, BaseViewHolder holder) {
        this.kind = 11;
        this.owner = instance;
        this.data = item;
        this.extra = holder;
    }

    public AdapterClickListener(SelButtonAdapter instance, BaseViewHolder holder, Map item) {
        this.kind = 13;
        this.owner = instance;
        this.extra = holder;
        this.data = item;
    }

    /**
     * From here on, constructors take the com.norbenia ViewHolder, not the com.chad BaseViewHolder
     * above. The two classes are unrelated, so a case that casts extra to the wrong one throws
     * ClassCastException on tap.
     */
    public AdapterClickListener(SceneAdapter owner, Map data, ViewHolder holder) {
        this.kind = 7;
        this.owner = owner;
        this.data = data;
        this.extra = holder;
    }

    public AdapterClickListener(ChildDeviceAdminAdapter owner, Map data, ViewHolder holder) {
        this.kind = 1;
        this.owner = owner;
        this.data = data;
        this.extra = holder;
    }

    /**
     * MessageAdapter and FamilyListAdapter carry a String in extra, so their cases cast extra to
     * String rather than a holder.
     */
    public AdapterClickListener(MessageAdapter owner, Map data, String extra) {
        this.kind = 8;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Both values are Strings. The first argument goes to extra and the second to data, in the
     * same order the handler receives them. Swapping them would compile but pass the wrong values.
     * The same applies to InfraredSubtaskAdapter.
     */
    public AdapterClickListener(SceneSelectAdapter owner, String extra, String data) {
        this.kind = 14;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    /**
     * ExecuteTaskAdapter, AddLinkAdapter and SmartTaskAdapter all take the holder first and a
     * String row value second. Their handlers also receive extra before data.
     */
    public AdapterClickListener(ExecuteTaskAdapter owner, ViewHolder extra, String data) {
        this.kind = 10;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    public AdapterClickListener(TitleAdapter owner, Map data, ViewHolder holder) {
        this.kind = 2;
        this.owner = owner;
        this.data = data;
        this.extra = holder;
    }

    public AdapterClickListener(NotifyPresenter owner, Map data, ViewHolder holder) {
        this.kind = 15;
        this.owner = owner;
        this.data = data;
        this.extra = holder;
    }

    public AdapterClickListener(InfraredSubtaskAdapter owner, String extra, String data) {
        this.kind = 5;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    public AdapterClickListener(AddLinkAdapter owner, ViewHolder extra, String data) {
        this.kind = 6;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    public AdapterClickListener(SmartTaskAdapter owner, ViewHolder extra, String data) {
        this.kind = 16;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    public AdapterClickListener(TimeZoneAdapter owner, Map data, ViewHolder holder) {
        this.kind = 17;
        this.owner = owner;
        this.data = data;
        this.extra = holder;
    }

    public AdapterClickListener(FamilyListAdapter owner, Map data, String extra) {
        this.kind = 3;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Kind 18 has no case of its own in onClick. It reaches TimerTaskAdapter.onItemClick through
     * the default branch.
     */
    public AdapterClickListener(TimerTaskAdapter owner, Map data, ViewHolder extra) {
        this.kind = 18;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts the fields to the types its constructor took. A listener built with one
        // constructor therefore only works with the case whose number that constructor sets.
        switch (kind) {
            case 0:
                ChildDeviceAdapter.onItemClick((ChildDeviceAdapter) owner, (BaseViewHolder) extra, (Map) data, view);
                break;
            case 1:
                ChildDeviceAdminAdapter.onAdminSwitchChanged((ChildDeviceAdminAdapter) owner, (Map) data, (ViewHolder) extra, view);
                break;
            case 2:
                TitleAdapter.onTitleClick((TitleAdapter) owner, (Map) data, (ViewHolder) extra, view);
                break;
            case 3:
                FamilyListAdapter.openUsePermission((FamilyListAdapter) owner, (Map) data, (String) extra, view);
                break;
            case 4:
                HomeMemberAdapter.onItemClick((HomeMemberAdapter) owner, (Map) data, (BaseViewHolder) extra, view);
                break;
            case 5:
                InfraredSubtaskAdapter.onItemClicked((InfraredSubtaskAdapter) owner, (String) extra, (String) data, view);
                break;
            case 6:
                AddLinkAdapter.toggleNotify((AddLinkAdapter) owner, (ViewHolder) extra, (String) data, view);
                break;
            case 7:
                SceneAdapter.onItemClick((SceneAdapter) owner, (Map) data, (ViewHolder) extra, view);
                break;
            case 8:
                MessageAdapter.onItemClick((MessageAdapter) owner, (Map) data, (String) extra, view);
                break;
            case 9:
                MultiSwitchAdapter.onItemClick((MultiSwitchAdapter) owner, (Map) data, (BaseViewHolder) extra, view);
                break;
            case 10:
                ExecuteTaskAdapter.executeScene((ExecuteTaskAdapter) owner, (ViewHolder) extra, (String) data, view);
                break;
            case 11:
                RoomIconAdapter.onIconClick((RoomIconAdapter) owner, (Map) data, (BaseViewHolder) extra, view);
                break;
            case 13:
                SelButtonAdapter.onItemClick((SelButtonAdapter) owner,  (BaseViewHolder) extra, (Map) data, view);
                break;
            case 14:
                SceneSelectAdapter.onItemClick((SceneSelectAdapter) owner, (String) extra, (String) data, view);
                break;
            case 15:
                NotifyPresenter.toggleForce((NotifyPresenter) owner, (Map) data, (ViewHolder) extra, view);
                break;
            case 16:
                SmartTaskAdapter.toggleSwitch((SmartTaskAdapter) owner,(ViewHolder) extra, (String) data, view);
                break;
            case 17:
                TimeZoneAdapter.selectTimeZone((TimeZoneAdapter) owner,(Map) data, (ViewHolder) extra, view);
                break;
            // Reached by kind 18. Any other value not listed above would also land here and fail
            // the TimerTaskAdapter cast.
            default:
                TimerTaskAdapter.onItemClick((TimerTaskAdapter) owner, (Map) data, (ViewHolder) extra, view);
                break;
        }
    }
}
