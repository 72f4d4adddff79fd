package ht.com.aov_analog.sdk.models.chunk;

import android.support.annotation.NonNull;

import java.math.BigDecimal;

/**
 * A relative rect (fractions of a reference rect) held in BigDecimal, for results that must not
 * drift through float rounding.
 */
public class RelativeRectAccurate {

    @NonNull
    private final BigDecimal left;
    @NonNull
    private final BigDecimal top;
    @NonNull
    private final BigDecimal right;
    @NonNull
    private final BigDecimal bottom;

    public RelativeRectAccurate(@NonNull RelativeRectFast rect) {
        this(BigDecimal.valueOf(rect.left()), BigDecimal.valueOf(rect.top()), BigDecimal.valueOf(rect.right()), BigDecimal.valueOf(rect.bottom()));
    }

    private RelativeRectAccurate(@NonNull BigDecimal left, @NonNull BigDecimal top, @NonNull BigDecimal right, @NonNull BigDecimal bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
