package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.chunk.RequestI;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;
import ht.com.aov_analog.sdk.operator.Priority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Runs a chain of export {@link Operation}s over the state of a {@link StateHandler}. The stages
 * are ordered by their {@link ht.com.aov_analog.sdk.operator.Priority}; the chain is pulled from
 * the last stage, each stage requesting its source region from the ready stage before it.
 */
public class Operator {

    /**
     * Receives the answer of the last stage once the chain has run.
     */
    public interface Callback {
        void onOperatorResult(Operator operator, SourceRequestAnswerI sourceRequestAnswer);
    }

    private final StateHandler stateHandler;
    private final ArrayList<Operation> operations = new ArrayList<>();

    /**
     * Creates one stage of each class (they need a no-argument constructor).
     */
    @SafeVarargs
    public Operator(StateHandler stateHandler, @Size(min = 1) Class<? extends Operation>... classes) {
        this.stateHandler = stateHandler;
        for (Class<? extends Operation> clazz : classes) {
            try {
                operations.add(clazz.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // a stable sort, stages of equal priority keep the given order
        Collections.sort(operations, new Comparator<Operation>() {
            @Override
            public int compare(Operation a, Operation b) {
                return a.getPriority().compareTo(b.getPriority());
            }
        });
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public <T extends StateObservable> T getState(Class<T> stateClass) {
        return stateHandler.getStateModel(stateClass);
    }

    /**
     * Runs the chain for the whole result of the last ready stage at full resolution and calls
     * back with its answer.
     */
    @WorkerThread
    public void render(Callback callback) {
        Operation last = getPreviousOperation(null);
        SourceRequestAnswerI answer = new Answer();
        if (last != null) {
            answer = answer(last, new Region(new RectF(last.getResultRect(this, 1f)), 1f));
        }
        callback.onOperatorResult(this, answer);
    }

    /**
     * The nearest ready stage before the given one (before the end for null), or null.
     */
    @Nullable
    Operation getPreviousOperation(@Nullable Operation operation) {
        int index = operation == null ? operations.size() : operations.indexOf(operation);
        for (int i = index - 1; i >= 0; i--) {
            if (operations.get(i).isReady(this)) {
                return operations.get(i);
            }
        }
        return null;
    }

    SourceRequestAnswerI requestSourceAnswer(Operation operation, RequestI request) {
        Operation previous = getPreviousOperation(operation);
        if (previous == null) {
            return new Answer();
        }
        return operation.getPriority() == Priority.LAYER ? answerTurned(previous, (Region) request)
                : answer(previous, (Region) request);
    }

    /**
     * The stages before the layers work on the image as it is; the layer stage and those after it
     * on the image turned and flipped by the transform settings about its centre (see
     * LayerOperation). Asks the stage before for the area the region covers before the turn and
     * draws that turned.
     */
    private SourceRequestAnswerI answerTurned(Operation previous, Region region) {
        TransformSettings state = getState(TransformSettings.class);
        Rect image = previous.getResultRect(this, region.getSourceSampling());
        Matrix turn = new Matrix();
        turn.postRotate(state.getRotation(), image.centerX(), image.centerY());
        if (state.isHorizontalFlipped()) {
            turn.postScale(-1, 1, image.centerX(), image.centerY());
        }
        if (turn.isIdentity()) {
            return answer(previous, region);
        }
        Matrix back = new Matrix();
        turn.invert(back);
        RectF source = new RectF(region.rect);
        back.mapRect(source);
        source.roundOut(image);
        Bitmap turned = answer(previous, new Region(new RectF(image), region.getSourceSampling())).getAsBitmap();
        Rect target = region.getRect();
        Answer answer = new Answer();
        answer.setResult(Bitmap.createBitmap(target.width(), target.height(), Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(answer.getAsBitmap());
        canvas.translate(-target.left, -target.top);
        canvas.concat(turn);
        canvas.drawBitmap(turned, image.left, image.top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return answer;
    }

    private SourceRequestAnswerI answer(Operation operation, Region region) {
        RequestResultI result = operation.doOperation(this, region);
        return result instanceof SourceRequestAnswerI ? (SourceRequestAnswerI) result : new Answer();
    }

    /**
     * A region to produce, and the request that asks for it.
     */
    private static final class Region implements ResultRegionI, RequestI {
        private final RectF rect = new RectF();
        private float sourceSampling;
        private Answer result;

        Region(RectF rect, float sourceSampling) {
            this.rect.set(rect);
            this.sourceSampling = sourceSampling;
        }

        @Override
        public RequestResultI getRequestResult() {
            if (result == null) {
                result = new Answer();
            }
            return result;
        }

        @Override
        public RequestI generateSourceRequest() {
            return new Region(rect, sourceSampling);
        }

        @Override
        public Rect getRect() {
            Rect rounded = new Rect();
            rect.round(rounded);
            return rounded;
        }

        @Override
        public RectF getRectF() {
            return new RectF(rect);
        }

        @Override
        public float getSourceSampling() {
            return sourceSampling;
        }

        /**
         * Export requests are always precise.
         */
        @Override
        public boolean isImpreciseRequest() {
            return false;
        }

        @Override
        public void setRect(Rect rect) {
            this.rect.set(rect);
        }

        @Override
        public void setRect(RectF rect) {
            this.rect.set(rect);
        }

        @Override
        public void setSourceSampling(float sourceSampling) {
            this.sourceSampling = sourceSampling;
        }
    }

    /**
     * The result a stage fills, and the answer the stage after it receives.
     */
    private static final class Answer implements RequestResultI, SourceRequestAnswerI {
        private Bitmap bitmap;

        @Override
        public void setResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getAsBitmap() {
            return bitmap;
        }

        @Override
        public void recycle() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
