/*
 * Builds and controls one WheelDialog at a time for a chosen time type and relays its results to a
 * caller's DialogListener. showForType maps the type through TypeSwitchMap to a case, builds
 * WheelData from the three texts and optional initial LabeledValues, and stores the new dialog in
 * session. show, dismiss and updatePosition only act on that stored session, so they must be
 * called after showForType. The launcher itself is the WheelListener, so confirm, dismiss and
 * cancel events from the wheel dialog pass through it to the listener.
 */
package dialog;

import android.content.Context;

public class DialogLauncher implements WheelDialog.WheelListener {
    /**
     * Set only by showForType, and stays null if the type maps to the default case; the other
     * methods check for that.
     */
    private WheelDialog session;

    private final Context context;
    private final String primaryText;
    private final String secondaryText;
    private final String tertiaryText;
    private final DialogListener listener;

    public DialogLauncher(Context context, String title1, String title2, String footer,
                          DialogListener listener) {
        this.context = context;
        this.primaryText = title1;
        this.secondaryText = title2;
        this.tertiaryText = footer;
        this.listener = listener;
    }

    /**
     * Forwards the confirmed indices, unboxing the four old values to int. A null old value throws
     * during unboxing, and any non-Integer value throws ClassCastException.
     */
    @Override
    public void onWheelsConfirmed(int wheelIndex1, int wheelIndex2, int wheelIndex3, int wheelIndex4,
                                  Object oldIndex1, Object oldIndex2, Object oldIndex3, Object oldIndex4) {
        if (listener != null) {
            listener.onValuesChanged(wheelIndex1, wheelIndex2, wheelIndex3, wheelIndex4,
                    (Integer) oldIndex1, (Integer) oldIndex2, (Integer) oldIndex3, (Integer) oldIndex4);
        }
    }

    /**
     * Each case wraps the initial values into WheelData when enough are given (two for cases 1, 2,
     * 3 and 5, three for case 6, four for case 4), using -1 and null in their place otherwise.
     * Extra values beyond that count are ignored. For example, two values ("a", 0) and ("b", 5)
     * under case 3 give WheelData text "a" with value 0 and text "b" with value 5. The trailing
     * integers differ per case and are passed to WheelDialog unchanged. The dialog is built but
     * not shown.
     */
    public void showForType(int type, LabeledValue... initialValues) {
        // Ordinals with no entry in TypeSwitchMap hold 0, so they fall to the default case and
        // leave session unchanged.
        switch (TypeSwitchMap.values[TimeTypes.ordinal(type)]) {
            case 1:
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 2 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value), 1,
                        1, this);
                break;
            case 2:
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 2 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value), 1,
                        2, this);
                break;
            case 3:
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 2 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value), 2,
                        2, this);
                break;
            case 4:
                // Case 4 fills four wheel slots and uses the constructor that takes four trailing
                // integers.
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 4 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1,
                                null, null, -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value,
                                        null, null, -1, -1, initialValues[2].text, initialValues[2].value,
                                        null, null, -1, -1, initialValues[3].text, initialValues[3].value), 1,
                        2, 1, 2, this);
                break;
            case 5:
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 2 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value), 3,
                        4, this);
                break;
            case 6:
                // Case 6 fills three wheel slots, but also uses the four-integer constructor, with
                // -1 in the last position.
                session = new WheelDialog(
                        context,
                        initialValues == null || initialValues.length < 3 ? new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                -1, -1, null, null,
                                -1, -1, null, -1,
                                null, null, -1, -1, null, -1,
                                null, null, -1, -1, null, -1) :
                                new WheelDialog.WheelData(primaryText, secondaryText, tertiaryText,
                                        -1, -1, null, null,
                                        -1, -1, initialValues[0].text, initialValues[0].value, null, null, -1,
                                        -1, initialValues[1].text, initialValues[1].value, null, null, -1,
                                        -1, initialValues[2].text, initialValues[2].value), 3,
                        4, 5, -1, this);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no session has been built yet.
     */
    public void dismiss() {
        if (session != null) {
            session.dismissIfShowing();
        }
    }

    public void show() {
        if (session != null) {
            session.show();
        }
    }

    /**
     * Passes through to the session's setCurrentPosition and is ignored before showForType has
     * built a session.
     */
    public void updatePosition(int which, int offset) {
        if (session != null) {
            session.setCurrentPosition(which, offset);
        }
    }

    /**
     * The wheel dialog's dismiss event is reported to the listener as onCancel.
     */
    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The wheel dialog's cancel event is reported to the listener as onDismiss.
     */
    @Override
    public void onCancelled() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Maps the ordinal of a time type to the case number used in {@link #showForType}.
     */
    private static class TypeSwitchMap {
        /**
         * Sized by the number of TimeTypes values and indexed by TimeTypes.ordinal; unset slots
         * stay 0.
         */
        static final int[] values = new int[TimeTypes.values().length];

        static {
            // Each assignment has its own try, so a missing entry skips only that mapping and the
            // rest are still filled.
            try {
                values[TimeTypes.ordinal(1)] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                values[TimeTypes.ordinal(2)] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                values[TimeTypes.ordinal(3)] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                values[TimeTypes.ordinal(4)] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                values[TimeTypes.ordinal(5)] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                values[TimeTypes.ordinal(6)] = 6;
            } catch (NoSuchFieldError e) {}
        }
    }

    /**
     * showForType reads text and value directly from this class to fill the WheelData slots.
     */
    public static class LabeledValue {
        protected String text;
        protected int value;

        public LabeledValue(String label, int index) {
            this.text = label;
            this.value = index;
        }
    }

    public interface DialogListener {

        /**
         * Receives the new wheel indices and the old ones, already unboxed by onWheelsConfirmed.
         */
        void onValuesChanged(int wheelIndex1, int wheelIndex2, int wheelIndex3, int wheelIndex4,
                             int oldIndex1, int oldIndex2, int oldIndex3, int oldIndex4);

        void onCancel();

        void onDismiss();
    }

}
