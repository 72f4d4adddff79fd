/*
 * Tool option contract: a deprecated title, a nullable StateHandler, accept and cancel flags, and
 * panel methods to refresh, detach (optionally with a new state) or revert changes.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

public interface ToolConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    @Deprecated
    String getTitle();

    @Nullable
    StateHandler getStateHandler();

    boolean isAcceptable();

    boolean isCancelable();

    @MainThread
    void refreshPanel();

    @MainThread
    void detachPanel(boolean withNewState);

    @MainThread
    void revertChanges();
}
