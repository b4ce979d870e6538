/*
 * Confirms a mission name and icon: a tap puts both into an Intent as mission_name and
 * mission_icon, sets it as the adapter activity's RESULT_OK result and finishes that activity so
 * its caller receives them.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravavik.common.ui.activity.NewEditMissionActivity;

    class MissionConfirmListener implements View.OnClickListener {
        final IconSelectAdapter adapter;
        final String name;
        final String icon;

        MissionConfirmListener(IconSelectAdapter adapter, String name, String icon) {
            this.adapter = adapter;
            this.name = name;
            this.icon = icon;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(adapter.activity, NewEditMissionActivity.class);
            intent.putExtra("mission_name", name);
            intent.putExtra("mission_icon", icon);
            // The result must be set before finish, or it is not delivered to the caller.
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
