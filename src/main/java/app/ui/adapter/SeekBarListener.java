package app.ui.adapter;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import dialog.ViewHolderDialogBuilder;

    class SeekBarListener implements OnSeekChangeListener {
        final ViewHolderDialogBuilder holder;
        final String unit;

        SeekBarListener(AddSubtaskAdapter adapter, ViewHolderDialogBuilder holder, String unit) {
            this.holder = holder;
            this.unit = unit;
        }

        /**
         * Left empty, as is onStopTrackingTouch. Only onSeeking changes the dialog.
         */
        @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override public void onSeeking(SeekParams seekParams) {
            // The title is rewritten on every seek step as seekParams.progress followed by unit.
            holder.setTextAt(R.id.tv_sec_title, seekParams.progress + unit);
        }

        @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }
