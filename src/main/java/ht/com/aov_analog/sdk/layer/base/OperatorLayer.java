/*
 * Keeps the latest bitmap produced by an operator and draws it on a canvas through the subclass's
 * two-argument onDrawLayer. flagOperatorAsDirty marks the layer and asks the callback to trigger
 * operators. releaseOperatorDirtyFlag reads and clears that mark in one step, and onOperatorResult
 * stores the resulting bitmap and re-renders.
 */
package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;

/**
 * A layer which is rendered from a bitmap created by an operator and drawn
 * on a canvas.
 */
public abstract class OperatorLayer extends CanvasLayer {

    /**
     * Guarded by this object's monitor, since flagging can come from any thread.
     */
    private boolean isDirty = false;
    private Bitmap bitmap;

    public OperatorLayer(Context context) {
        super(context);
    }
    
    @Override
    public final void onDrawLayer(Canvas canvas) {
        // Nothing is drawn until the first non-null operator result arrives.
        if (bitmap != null) {
            onDrawLayer(canvas, bitmap);
        }
    }

    public @AnyThread void flagOperatorAsDirty() {
        synchronized (this) {
            isDirty = true;
        }
        callback.triggerOperatorsIfNeeded();
    }

    @Override
    public boolean releaseOperatorDirtyFlag() {
        synchronized (this) {
            // Reading and clearing under one lock means a flag set twice before one release is
            // reported once, as true.
            boolean val = this.isDirty;
            isDirty = false;
            return val;
        }
    }

    @Override
    public void onOperatorResult(SourceRequestAnswerI operatorResult) {
        this.bitmap = operatorResult != null ? operatorResult.getAsBitmap() : null;
        if (bitmap != null) {
            this.bitmap = operatorResult.getAsBitmap();
            render();
        }
    }

    @Override
    public abstract Operator generateOperator(@NonNull StateHandler stateHandler);
    public abstract void onDrawLayer(Canvas canvas, Bitmap target);

}
