/*
 * One click-listener type serves two adapters: the constructor overload, chosen by the target's
 * type, sets kind. onClick then casts target back and forwards position, id, map and the clicked
 * view to that adapter's static handler.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Map;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind; // 0=AlertMsg, 1=FamilyMemberSelect
    public final Object target;
    public final int position;
    public final int id;
    public final Map map;

    public DispatchClickListener(AlertMsgAdapter t, int p, int pos, Map m) {
        this.kind = 0; this.target = t; this.position = p; this.id = pos; this.map = m;
    }

    /**
     * The argument order differs from the AlertMsgAdapter overload: the map comes before the
     * second int, which still lands in id.
     */
    public DispatchClickListener(FamilyMemberSelectAdapter t, int p, Map m, int pos) {
        this.kind = 1; this.target = t; this.position = p; this.map = m; this.id = pos;
    }

    @Override
    public void onClick(View v) {
        // 0 routes to AlertMsgAdapter.onAlertClick, 1 to
        // FamilyMemberSelectAdapter.selectMember.
        switch (kind) {
            case 0: AlertMsgAdapter.onAlertClick((AlertMsgAdapter) target, position, id, map, v); break;
            case 1: FamilyMemberSelectAdapter.selectMember((FamilyMemberSelectAdapter) target, position, map, id, v); break;
        }
    }
}
