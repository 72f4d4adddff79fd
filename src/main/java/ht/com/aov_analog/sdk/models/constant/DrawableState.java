/*
 * Drawable state sets built from five Android attributes: window focused, selected, focused,
 * enabled and pressed. Each constant holds the attribute ids it requires. findBestMatch walks a
 * list of candidates in order and returns the last one whose list Android's StateSet accepts for
 * the given state, so the order of the constants decides which one wins. The int[] overload is the
 * core; the other two forward to it, one with the constant's own list and one with values() as
 * candidates.
 */
package ht.com.aov_analog.sdk.models.constant;

import android.support.annotation.Nullable;
import android.util.StateSet;

/**
 * The 32 constants cover every subset of the five attributes exactly once, in binary counting
 * order with window focused as bit 0, selected bit 1, focused bit 2, enabled bit 3 and pressed bit
 * 4; e.g. PRESSED_ENABLED_STATE_SET sits at index 16 + 8 = 24. A subset's index is never above its
 * superset's, so with values() the last match is the constant whose attributes equal those present
 * in the state.
 */
public enum DrawableState {
    //Empty set
    EMPTY_STATE_SET(new int[]{}),

    //Single Window Focus
    WINDOW_FOCUSED_STATE_SET(new int[]{android.R.attr.state_window_focused}),
    //Single Selected
    SELECTED_STATE_SET(new int[]{android.R.attr.state_selected}),
    //Double focus
    SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected}),

    //Single Focus
    FOCUSED_STATE_SET(new int[]{android.R.attr.state_focused}),
    //Double focus
    FOCUSED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_focused}),
    //Double Focus
    FOCUSED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_focused}),
    //Triple Focus
    FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_focused}),

    //Same as above, but with enabled
    ENABLED_STATE_SET(new int[]{android.R.attr.state_enabled}),
    ENABLED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_enabled}),
    ENABLED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_enabled}),
    ENABLED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_enabled}),
    ENABLED_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_focused,
            android.R.attr.state_enabled}),
    ENABLED_FOCUSED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_focused,
            android.R.attr.state_enabled}),
    ENABLED_FOCUSED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_enabled}),
    ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_enabled}),

    //Same as above, but with pressed
    PRESSED_STATE_SET(new int[]{android.R.attr.state_pressed}),
    PRESSED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_pressed}),
    PRESSED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_pressed}),
    PRESSED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_pressed}),
    PRESSED_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_focused,
            android.R.attr.state_pressed}),
    PRESSED_FOCUSED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_focused,
            android.R.attr.state_pressed}),
    PRESSED_FOCUSED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_pressed}),
    PRESSED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_pressed}),

    //And now, with enabled and pressed
    PRESSED_ENABLED_STATE_SET(new int[]{
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_FOCUSED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_FOCUSED_SELECTED_STATE_SET(new int[]{
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET(new int[]{
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed}),
    ;

    /**
     * Attribute ids that a state must contain; their order inside the array does not affect
     * matching.
     */
    public final int[] stateList;

    /**
     * Stores the given array itself, without copying it.
     */
    DrawableState(int[] stateList) {
        this.stateList = stateList;
    }

    /**
     * Matches using the constant's own attribute list; state must be non-null, since its stateList
     * is read directly.
     */
    @Nullable
    public static DrawableState findBestMatch(final DrawableState state, final DrawableState[] stateValues) {
        return findBestMatch(state.stateList, stateValues);
    }

    // Returns the last state in stateValues whose state list matches the given state.
    @Nullable
    public static DrawableState findBestMatch(final int[] state, final DrawableState[] stateValues) {
        // Stays null if no candidate matches, e.g. when stateValues is empty, or when it lacks
        // EMPTY_STATE_SET and no other candidate fits.
        DrawableState currentBestState = null;
        for (DrawableState drawableState : stateValues) {
            // stateSetMatches needs every attribute in the candidate's list to be present in
            // state; an empty list, such as EMPTY_STATE_SET, matches any state.
            if (StateSet.stateSetMatches(drawableState.stateList, state)) {
                for (int element : drawableState.stateList) {
                    boolean found = false;
                    for (int value : state) {
                        if (value == element) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) break;
                }
                // Each later match replaces the earlier one, so the result depends on the order of
                // stateValues.
                currentBestState = drawableState;
            }
        }
        return currentBestState;
    }

    /**
     * Example: state {state_enabled, state_pressed} matches EMPTY_STATE_SET, ENABLED_STATE_SET,
     * PRESSED_STATE_SET and PRESSED_ENABLED_STATE_SET, and the last, PRESSED_ENABLED_STATE_SET, is
     * returned. Attributes outside the five are ignored, and an empty state gives EMPTY_STATE_SET.
     */
    public static DrawableState findBestMatch(int[] state) {
        return findBestMatch(state, values());
    }
}
