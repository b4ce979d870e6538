/*
 * Routes a row tap to one of two static handlers on HomeListAdapter. Kind 0 goes to onSelectHome,
 * and any other kind goes to onManagerClick. Each handler receives the owner, the row's map and
 * the tapped view.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Map;

/**
 * 点击监听，按kind分派到HomeListAdapter的对应处理
 *
 */
public final class HomeListClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeListAdapter owner;
    public final Map data;

    /**
     * @param owner 目标对象
     * @param data  列表项数据
     * @param kind  处理类型
     */
    public HomeListClickListener(HomeListAdapter owner, Map data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Every field is final, so each instance stays tied to the row data it was built with.
        switch (this.kind) {
            case 0:
                HomeListAdapter.onSelectHome(this.owner, this.data, v);
                break;
            default:
                HomeListAdapter.onManagerClick(this.owner, this.data, v);
                break;
        }
    }
}
