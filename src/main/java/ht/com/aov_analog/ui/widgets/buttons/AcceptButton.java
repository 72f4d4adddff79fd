/*
 * Shows the editor's confirm or save action and reports clicks to EditorMenuState. While attached
 * to a window, the button registers with the StateHandler found from its context and keeps the
 * EditorMenuState model in settings; its event accessor then calls onImageBroken and onToolChanged
 * on the main thread. onToolChanged sets visibility from the current tool's isAcceptable and picks
 * the icon by testing whether the tool is an EditorToolMenu. onClick uses that same test to choose
 * between save and accept. Once detached, settings is cleared, so clicks and tool changes are
 * ignored until the next attach.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.ui.widgets.AutoRotateImageSource;

public class AcceptButton extends AutoRotateImageSource implements View.OnClickListener {

    /**
     * Both icons are built once in init and swapped only by onToolChanged.
     */
    private ImageSource confirmIcon;
    private ImageSource saveIcon;

    /**
     * Non-null only between a successful onAttachedToWindow and onDetachedFromWindow; every use
     * checks for null.
     */
    private EditorMenuState settings;

    private void init() {
        confirmIcon = ImageSource.create(R.drawable.imgly_icon_confirm);
        saveIcon = ImageSource.create(R.drawable.imgly_icon_save_compat);
        // Save is the starting icon until the first onToolChanged that finds an attached tool.
        setImageSource(saveIcon);
        setOnClickListener(this);
    }

    public AcceptButton(Context context) {
        super(context);
        init();
    }

    public AcceptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @MainThread
    protected void onImageBroken(EditorLoadSettings stateModel) {
        // INVISIBLE keeps the button's layout space, unlike the GONE used in onToolChanged; the
        // two methods can overwrite each other's setting, and the later call wins.
        setVisibility(stateModel.isImageIsBroken() ? INVISIBLE : VISIBLE);
    }

    @MainThread
    protected void onToolChanged() {
        AbstractEditorTool currentTool = settings != null ?
                settings.getCurrentTool() : null;

        // With no settings, no current tool, or a tool that is not attached, the button keeps its
        // present visibility and icon.
        if (currentTool != null && currentTool.isAttached()) {
            setVisibility(currentTool.isAcceptable() ? VISIBLE : GONE);

            // Any EditorToolMenu, subclasses included, gets the save icon, matching onClick.
            if (currentTool instanceof EditorToolMenu) {
                setImageSource(saveIcon);
            } else {
                setImageSource(confirmIcon);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // If no StateHandler is found, the exception is only printed; settings stays null and
            // the button never reacts to clicks or tool changes.
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            settings = stateHandler.getStateModel(EditorMenuState.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared after unregistering, so a late event or click finds null and does nothing.
        settings = null;
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            // Same EditorToolMenu test as onToolChanged, so the save icon and the save
            // notification go together. A tool menu gives notifySaveClicked; any other tool, or a
            // null tool, gives notifyAcceptClicked.
            if (settings.getCurrentTool() instanceof EditorToolMenu) {
                settings.notifySaveClicked();
            } else {
                settings.notifyAcceptClicked();
            }
        }
    }
}
