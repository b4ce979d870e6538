/*
 * Routes a click on a NewMissionAdapter row to one of its two static handlers, chosen by the type
 * fixed at construction: type 0 calls onDelayClick, any other value calls onDeleteClick, each
 * given the stored adapter and position plus the clicked view.
 */
package app.ui.adapter;

import android.view.View;

import com.bravavik.common.adapter.NewMissionAdapter;

public final class AdapterClickDispatcher implements View.OnClickListener
{
    public final int type;
    public final NewMissionAdapter adapter;
    public final int position;

    public AdapterClickDispatcher(NewMissionAdapter adapter, int position, int type)
    {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.type)
        {
            case 0:
                NewMissionAdapter.onDelayClick(this.adapter, this.position, v);
                return;
            default:
                NewMissionAdapter.onDeleteClick(this.adapter, this.position, v);

        }
    }
}
