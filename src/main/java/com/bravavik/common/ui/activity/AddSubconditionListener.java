/*
 * Records a condition picked in the subcondition list as the activity's selectedCondition, enables
 * its next-step control and then redraws the list through the same adapter that raised the event,
 * in that order.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.SubconditionAdapter;

import java.util.Map;

class AddSubconditionListener implements SubconditionAdapter.ConditionAddedListener {
    final AddSubconditionActivity activity;
    final SubconditionAdapter adapter;

    AddSubconditionListener(AddSubconditionActivity activity, SubconditionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onConditionAdded(Map<String, Object> condition) {
        this.activity.selectedCondition = condition;
        this.activity.setNextStepEnabled(true);
        this.adapter.notifyDataSetChanged();
    }

}
