package ht.com.aov_analog.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Toggle that shows or hides an expandable panel; each click flips the checked state, and the
 * indicator turns upside down while checked (panel shown).
 */
public class ExpandToggleButton extends CompoundButton {

    public ExpandToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setRotation(checked ? 180 : 0);
    }
}
