/*
 * Binds a voice panel layout to typed fields. bind walks a fixed list of thirty-four IDs under the
 * given root and stops at the first missing one with a NullPointerException naming it. Otherwise
 * it hands the found views, with the root cast to ConstraintLayout, to the private constructor.
 * One entry is an included power-switch layout: its two buttons are looked up inside it rather
 * than under the root, and they are wrapped with that layout in a CountdownRunnable stored on the
 * binding. Every lookup, guidelines included, must succeed before a binding is returned, and
 * getRoot gives back the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bravavik.common.widget.SteeringSView;
import com.prideria.yuankeshi.R;
import androidx.viewbinding.ViewBindings;

public final class VoicePanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * micAddButton comes from btn_mic_add, while micAddButton2 comes from iv_microphone_add. Both
     * IDs are required, so code must choose between the two fields by ID.
     */
    public final ImageButton micAddButton;
    public final ImageButton micRedButton;
    /**
     * checkBox0 to checkBox3, checkBox8 and checkBox9 hold the views with the matching cb_ IDs.
     */
    public final CheckBox checkBox0;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox8;
    public final CheckBox checkBox9;
    /**
     * Not found by ID but built inside bind from the included power-switch layout and its ib_off
     * and ib_on buttons. Each bind call creates a new one.
     */
    public final CountdownRunnable countdownRunnable;
    public final ImageButton lastButton;
    public final ImageButton micAddButton2;
    public final ImageButton micMinusButton;
    public final ImageButton moreButton;
    public final ImageButton muteButton;
    public final ImageButton nextButton;
    public final ImageButton playSuspendButton;
    public final ImageButton powerButton;
    public final ImageButton sumButton;
    public final ImageButton voiceAddButton;
    public final ImageButton voiceMinusButton;
    public final LinearLayout voiceLayout;
    /**
     * Cast to LinearLayout even though its ID has an rl_ prefix, so the layout must declare
     * rl_voice on a LinearLayout or a subclass.
     */
    public final LinearLayout rlVoice;
    /**
     * steering_view must be a SteeringSView or a subclass, or the cast in bind throws
     * ClassCastException.
     */
    public final SteeringSView steeringView;
    public final TextView selectedText;         // 选中文本
    public final TextView tipsText;
    public final TextView leftNameText;
    public final TextView rightNameText;

    /**
     * Called only from bind. The long positional list has to line up exactly with the return
     * statement there, because many neighbouring parameters share a type and a swap between them
     * would still compile.
     */
    private VoicePanelBinding(ConstraintLayout rootView, ImageButton micAddButton, ImageButton micRedButton, CheckBox checkBox0, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, Guideline guideBottom, Guideline guideTop, CountdownRunnable countdownRunnable, ImageButton lastButton, ImageButton micAddButton2, ImageButton micMinusButton, ImageButton moreButton, ImageButton muteButton, ImageButton nextButton, ImageButton playSuspendButton, ImageButton powerButton, ImageButton sumButton, ImageButton voiceAddButton, ImageButton voiceMinusButton, LinearLayout selectedLayout, LinearLayout voiceLayout, LinearLayout rlVoice, SteeringSView steeringView, TextView selectedText, TextView tipsText, TextView leftNameText, TextView rightNameText) {
        this.rootView = rootView;
        this.micAddButton = micAddButton;
        this.micRedButton = micRedButton;
        this.checkBox0 = checkBox0;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox8 = checkBox8;
        this.checkBox9 = checkBox9;
        this.countdownRunnable = countdownRunnable;
        this.lastButton = lastButton;
        this.micAddButton2 = micAddButton2;
        this.micMinusButton = micMinusButton;
        this.moreButton = moreButton;
        this.muteButton = muteButton;
        this.nextButton = nextButton;
        this.playSuspendButton = playSuspendButton;
        this.powerButton = powerButton;
        this.sumButton = sumButton;
        this.voiceAddButton = voiceAddButton;
        this.voiceMinusButton = voiceMinusButton;
        this.voiceLayout = voiceLayout;
        this.rlVoice = rlVoice;
        this.steeringView = steeringView;
        this.selectedText = selectedText;
        this.tipsText = tipsText;
        this.leftNameText = leftNameText;
        this.rightNameText = rightNameText;
    }

    
    public static VoicePanelBinding bind(View rootView) {
        // Holds the last root-level ID attempted, which the shared error path turns into a name.
        // It is not updated for the two lookups inside the included layout.
        int id;
        // A break from any failed root-level lookup skips the return and lands on the shared throw
        // after the block.
        missingId: {
            id = R.id.btn_mic_add;
            // Lookups run in a fixed order and the first null wins. With both btn_mic_add and cb_5
            // missing, only btn_mic_add is reported, and cb_5 is never checked.
            ImageButton micAddButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (micAddButton == null) {
                break missingId;
            }

            id = R.id.btn_mic_red;
            ImageButton micRedButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (micRedButton == null) {
                break missingId;
            }

            id = R.id.cb_0;
            CheckBox checkBox0 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox0 == null) {
                break missingId;
            }

            id = R.id.cb_1;
            CheckBox checkBox1 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox1 == null) {
                break missingId;
            }

            id = R.id.cb_2;
            CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox2 == null) {
                break missingId;
            }

            id = R.id.cb_3;
            CheckBox checkBox3 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox3 == null) {
                break missingId;
            }

            id = R.id.cb_4;
            CheckBox checkBox4 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox4 == null) {
                break missingId;
            }

            id = R.id.cb_5;
            CheckBox checkBox5 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox5 == null) {
                break missingId;
            }

            id = R.id.cb_6;
            CheckBox checkBox6 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox6 == null) {
                break missingId;
            }

            id = R.id.cb_7;
            CheckBox checkBox7 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox7 == null) {
                break missingId;
            }

            id = R.id.cb_8;
            CheckBox checkBox8 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox8 == null) {
                break missingId;
            }

            id = R.id.cb_9;
            CheckBox checkBox9 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox9 == null) {
                break missingId;
            }

            id = R.id.guide_bot;
            // Guidelines are looked up and cast like any other view, so removing a guideline from
            // the layout makes bind throw even though a guideline draws nothing.
            Guideline guideBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideBottom == null) {
                break missingId;
            }

            id = R.id.guide_top;
            Guideline guideTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideTop == null) {
                break missingId;
            }

            id = R.id.in_switch_power;
            // Kept as a plain View until both children are found. The LinearLayout cast comes
            // afterwards, so a missing child is reported before a wrong container type.
            View inSwitchPower = ViewBindings.findChildViewById(rootView, id);
            if (inSwitchPower == null) {
                break missingId;
            }
            // The included power switch layout is bound here; its missing children are reported against it.
            ImageButton offButton = (ImageButton) ViewBindings.findChildViewById(inSwitchPower, R.id.ib_off);
            // Throws directly instead of breaking, because id still holds in_switch_power and the
            // shared path would name the include rather than ib_off.
            if (offButton == null) {
                String missingSwitchId = inSwitchPower.getResources().getResourceName(R.id.ib_off);
                throw new NullPointerException("Missing required view with ID: ".concat(missingSwitchId));
            }
            ImageButton onButton = (ImageButton) ViewBindings.findChildViewById(inSwitchPower, R.id.ib_on);
            // The same direct throw for ib_on, which is checked only once ib_off has been found.
            if (onButton == null) {
                String missingSwitchId = inSwitchPower.getResources().getResourceName(R.id.ib_on);
                throw new NullPointerException("Missing required view with ID: ".concat(missingSwitchId));
            }
            // An include whose root is not a LinearLayout fails here with ClassCastException,
            // after both buttons were found.
            LinearLayout switchPowerLayout = (LinearLayout) inSwitchPower;
            // The included layout is passed as both the first and the fourth argument, with the
            // off button before the on button. This object is created before the remaining
            // lookups, so if a later view is missing, the object is simply never returned.
            CountdownRunnable countdownRunnable = new CountdownRunnable(switchPowerLayout, offButton, onButton,
                    switchPowerLayout);

            // From here on, id again tracks root-level lookups, so the shared error path names the
            // correct view.
            id = R.id.iv_last;
            ImageButton lastButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (lastButton == null) {
                break missingId;
            }

            id = R.id.iv_microphone_add;
            ImageButton micAddButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (micAddButton2 == null) {
                break missingId;
            }

            id = R.id.iv_microphone_minus;
            ImageButton micMinusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (micMinusButton == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageButton moreButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.iv_mute;
            ImageButton muteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.iv_play_suspend;
            ImageButton playSuspendButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (playSuspendButton == null) {
                break missingId;
            }

            id = R.id.iv_power;
            ImageButton powerButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (powerButton == null) {
                break missingId;
            }

            id = R.id.iv_sum;
            ImageButton sumButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (sumButton == null) {
                break missingId;
            }

            id = R.id.iv_voice_add;
            ImageButton voiceAddButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (voiceAddButton == null) {
                break missingId;
            }

            id = R.id.iv_voice_minus;
            ImageButton voiceMinusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (voiceMinusButton == null) {
                break missingId;
            }

            id = R.id.ll_sel;
            LinearLayout selectedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectedLayout == null) {
                break missingId;
            }

            id = R.id.ll_voice;
            LinearLayout voiceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (voiceLayout == null) {
                break missingId;
            }

            id = R.id.rl_voice;
            LinearLayout rlVoice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlVoice == null) {
                break missingId;
            }

            id = R.id.steering_view;
            SteeringSView steeringView = (SteeringSView) ViewBindings.findChildViewById(rootView, id);
            if (steeringView == null) {
                break missingId;
            }

            id = R.id.tv_selected;
            TextView selectedText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectedText == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tipsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipsText == null) {
                break missingId;
            }

            id = R.id.tv_type_left_name;
            TextView leftNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftNameText == null) {
                break missingId;
            }

            id = R.id.tv_type_right_name;
            TextView rightNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rightNameText == null) {
                break missingId;
            }

            // Reached only after all thirty-four root-level lookups and both included ones
            // succeed. The ConstraintLayout cast of the root is the final check.
            return new VoicePanelBinding((ConstraintLayout) rootView, micAddButton, micRedButton,
                    checkBox0, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6,
                    checkBox7, checkBox8, checkBox9, guideBottom, guideTop, countdownRunnable, lastButton,
                    micAddButton2, micMinusButton, moreButton, muteButton, nextButton,
                    playSuspendButton, powerButton, sumButton, voiceAddButton, voiceMinusButton,
                    selectedLayout, voiceLayout, rlVoice, steeringView, selectedText, tipsText, leftNameText,
                    rightNameText);
        }
        // For example, if iv_mute is the first missing view, id equals R.id.iv_mute and the
        // message ends with its id/iv_mute resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here stops a half-built binding from escaping, since the constructor is never
        // reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    /**
     * Returns the root given to bind. Attaching it displays every bound view, the included power
     * switch among them.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
