/*
 * Forwards a trigger chosen in a NewMissionAdapter sub-list to the owner's listener, paired with
 * the row position fixed at construction; while that listener is null, nothing happens.
 */
package com.bravavik.common.adapter;

/**
 * 表示一个选中的条目回调。
 */
class ItemSelectCallback implements NewMissionAdapter.SubItemAdapter.SubItemCallback {
    final int position;
    final NewMissionAdapter owner;

    ItemSelectCallback(NewMissionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onItemSelected(NewMissionAdapter.TriggerType item) {
        if (this.owner.listener != null) {
            this.owner.listener.onTriggerChanged(this.position, item);
        }
    }
}
