package com.bravavik.common.widget;

/**
 * Holds the pick callback type of the option pickers. ActivityNetCallback is registered as one.
 */
public class OptionPicker {

    public interface OnPickListener {
    }
}
