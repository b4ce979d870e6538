/*
 * Binds an air panel's inflated view tree to typed fields, so callers reach its check boxes,
 * buttons, layouts and texts without repeated ID lookups. The private constructor means instances
 * come only from the static bind method. bind looks up twenty-one views under the given root in a
 * fixed order. Only when all of them are present does it pass them, with the root cast to
 * ConstraintLayout, to that constructor. The fields are final, so a binding keeps pointing at the
 * same views for its whole lifetime, and getRoot hands back the root that contains them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prideria.yuankeshi.R;
import androidx.viewbinding.ViewBindings;

public final class AirPanelBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot. It is the same object passed to bind,
     * narrowed to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * checkBox0 through checkBox3 hold the views with IDs cb_0 through cb_3, in that order.
     */
    public final CheckBox checkBox0;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final ImageButton addButton;
    /**
     * iv_image is cast only to ImageView, so any ImageView subclass, ImageButton included,
     * satisfies it. The other iv_ IDs must be ImageButtons.
     */
    public final ImageView imageView;
    public final ImageButton lastButton;
    public final ImageButton minusButton;
    public final ImageButton moreButton;
    public final ImageButton nextButton;
    public final ImageButton powerButton;
    public final LinearLayout temperaLayout;
    public final TextView airDirectionText;
    public final TextView airModeText;
    public final TextView airSpeedText;
    /**
     * Looked up under R.id.tv_modes but cast to LinearLayout, so the layout must declare that ID
     * on a LinearLayout despite the text-style prefix.
     */
    public final LinearLayout modesLayout;
    /**
     * Filled from R.id.ll_sel.
     */
    public final LinearLayout selectedLayout;
    public final TextView nameText;
    public final TextView numText;
    public final TextView selectedText;    // 选中文本
    public final TextView tipsText;

    /**
     * Only bind calls this, after every view has been found. The parameters list selectedLayout
     * before temperaLayout, unlike the field order, so adding a view means matching positions both
     * here and in bind's return statement.
     */
    private AirPanelBinding(ConstraintLayout rootView, CheckBox checkBox0, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, ImageButton addButton, ImageView imageView, ImageButton lastButton, ImageButton minusButton, ImageButton moreButton, ImageButton nextButton, ImageButton powerButton, LinearLayout selectedLayout, LinearLayout temperaLayout, TextView airDirectionText, TextView airModeText, TextView airSpeedText, LinearLayout modesLayout, TextView nameText, TextView numText, TextView selectedText, TextView tipsText) {
        this.rootView = rootView;
        this.checkBox0 = checkBox0;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.addButton = addButton;
        this.imageView = imageView;
        this.lastButton = lastButton;
        this.minusButton = minusButton;
        this.moreButton = moreButton;
        this.nextButton = nextButton;
        this.powerButton = powerButton;
        this.temperaLayout = temperaLayout;
        this.airDirectionText = airDirectionText;
        this.airModeText = airModeText;
        this.airSpeedText = airSpeedText;
        this.modesLayout = modesLayout;
        this.selectedLayout = selectedLayout;
        this.nameText = nameText;
        this.numText = numText;
        this.selectedText = selectedText;
        this.tipsText = tipsText;
    }

    
    /**
     * Every listed view is required. The first lookup that gives null from ViewBindings.findChildViewById ends the method
     * with a NullPointerException naming that ID, so a partly filled binding is never returned. A
     * view whose type differs from its cast throws ClassCastException instead.
     */
    public static AirPanelBinding bind(View rootView) {
        // Holds the ID of the lookup in progress. After a break it still names the view that came
        // back null, and that is the ID the error path reports.
        int id;
        // The labeled block lets each failed lookup jump past the return to the single shared
        // error path with one break, instead of repeating the throw twenty-one times.
        missingId: {
            id = R.id.cb_0;
            // The cast runs before the null check, and casting null succeeds in Java, so a missing
            // view reaches the break rather than failing on the cast.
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

            id = R.id.iv_add;
            ImageButton addButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_last;
            ImageButton lastButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (lastButton == null) {
                break missingId;
            }

            id = R.id.iv_minus;
            ImageButton minusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (minusButton == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageButton moreButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.iv_power;
            ImageButton powerButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (powerButton == null) {
                break missingId;
            }

            id = R.id.ll_sel;
            LinearLayout selectedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectedLayout == null) {
                break missingId;
            }

            id = R.id.ll_tempera;
            LinearLayout temperaLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (temperaLayout == null) {
                break missingId;
            }

            id = R.id.tv_air_direction;
            TextView airDirectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (airDirectionText == null) {
                break missingId;
            }

            id = R.id.tv_air_mode;
            TextView airModeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (airModeText == null) {
                break missingId;
            }

            id = R.id.tv_air_speed;
            TextView airSpeedText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (airSpeedText == null) {
                break missingId;
            }

            id = R.id.tv_modes;
            LinearLayout modesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (modesLayout == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView numText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numText == null) {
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

            // Reached only when all twenty-one lookups succeeded. The root cast comes last, so a
            // root that is not a ConstraintLayout throws ClassCastException only after every child
            // was found.
            return new AirPanelBinding((ConstraintLayout) rootView, checkBox0, checkBox1,
                    checkBox2, checkBox3, addButton, imageView, lastButton, minusButton, moreButton,
                    nextButton, powerButton, selectedLayout, temperaLayout, airDirectionText,
                    airModeText, airSpeedText, modesLayout, nameText, numText, selectedText,
                    tipsText);
        }
        // getResourceName turns the numeric ID into its package:type/entry form. For example, if
        // tv_tips is the first missing view, id equals R.id.tv_tips and the message ends with
        // id/tv_tips instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here keeps the error at bind time, rather than letting a null field surface
        // later at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    /**
     * Returns the root given to bind. Every bound view was found beneath it, so attaching this one
     * view shows them all.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
