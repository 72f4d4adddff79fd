package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.models.chunk.RequestI;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;
import ht.com.aov_analog.sdk.operator.Priority;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * One stage of the export chain an {@link Operator} runs. On request a stage produces a region of
 * its result; for that it asks the stage before it for the source pixels it needs
 * ({@link #requestSourceAnswer(Operator, RequestI)}), so the chain is pulled from its last stage.
 *
 * @param <T> the state model the stage works from.
 */
public abstract class Operation<T extends StateObservable> {

    /**
     * Precision used for the memory estimates.
     */
    public static final MathContext MEMORY_MATH_CONTEXT = new MathContext(10, RoundingMode.HALF_UP);

    private final Class<T> stateClass;

    public Operation(Class<T> stateClass) {
        this.stateClass = stateClass;
    }

    /**
     * Place of the stage in the chain.
     */
    @NonNull
    protected abstract Priority getPriority();

    protected abstract String getIdentifier();

    /**
     * Produces the requested region of this stage's result, in request.getRequestResult().
     */
    @Nullable
    protected abstract RequestResultI doOperation(Operator operator, T state, ResultRegionI request);

    /**
     * The whole result of this stage at the given source sampling.
     */
    public abstract Rect getResultRect(Operator operator, float sourceSampling);

    /**
     * False while the state can't be worked from yet; the operator then passes the stage by.
     */
    public abstract boolean isReady(T state);

    /**
     * Memory the stage needs, in multiples of the ARGB_8888 size of the region it produces.
     */
    protected abstract BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, T state);

    /**
     * Whether the result of this stage may be kept and reused for an equal request.
     */
    protected boolean isCachable() {
        return true;
    }

    /**
     * Memory the chain up to this stage needs, in multiples of the ARGB_8888 size of the region:
     * the stages run one after another, so it is the largest factor among them.
     */
    protected BigDecimal getNecessaryMemory(Operator operator) {
        BigDecimal factor = getEstimatedMemoryConsumptionFactor(operator, getState(operator));
        Operation previous = operator.getPreviousOperation(this);
        return previous == null ? factor : factor.max(previous.getNecessaryMemory(operator));
    }

    protected T getState(Operator operator) {
        return operator.getState(stateClass);
    }

    boolean isReady(Operator operator) {
        return isReady(getState(operator));
    }

    RequestResultI doOperation(Operator operator, ResultRegionI request) {
        return doOperation(operator, getState(operator), request);
    }

    /**
     * The whole result of the stage before, at full resolution (sampling 1).
     */
    protected Rect getPreviousResultRect(Operator operator) {
        return getPreviousResultRect(operator, 1f);
    }

    /**
     * The whole result of the stage before, at the given sampling; empty if there is none.
     */
    protected Rect getPreviousResultRect(Operator operator, float sourceSampling) {
        Operation previous = operator.getPreviousOperation(this);
        return previous == null ? new Rect() : previous.getResultRect(operator, sourceSampling);
    }

    /**
     * Asks the stage before for the region described by the request.
     */
    protected SourceRequestAnswerI requestSourceAnswer(Operator operator, RequestI request) {
        return operator.requestSourceAnswer(this, request);
    }

    /**
     * Reports export progress: step current of total on the given level.
     */
    protected void setLevelProgress(Operator operator, int level, int total, int current) {
        operator.getState(ProgressState.class).setExportProgress(level, current, total);
    }
}
