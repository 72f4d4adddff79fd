/*
 * Names the eight grab points of a rectangle, four corners and four side midpoints, and links each
 * to related points and to its coordinates in a MultiRect. Every constant overrides all four
 * abstract methods, so a new constant must supply each of them. getPos reads a point and setPos
 * passes a new one to the MultiRect, both keyed by the same constant. The static arrays fix which
 * subsets callers iterate and in what order.
 */
package ht.com.aov_analog.sdk.models.constant;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;

public enum RectEdge {
    /**
     * For a corner, verticalNeighborEdge gives the corner with the same x, horizontalNeighborEdge
     * the corner with the same y, and opposite the diagonal corner.
     */
    TOP_LEFT {
        @Override
        public RectEdge opposite() {
            return BOTTOM_RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return BOTTOM_LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return TOP_RIGHT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getLeft(), rect.getTop()};
        }
    },
    /**
     * Sides return only sides; callers must not assume a neighbor of a neighbor leads back, since
     * RIGHT gives TOP and TOP gives LEFT.
     */
    TOP {
        @Override
        public RectEdge opposite() {
            return BOTTOM;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return RIGHT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.centerX(), rect.getTop()};
        }
    },
    LEFT {
        @Override
        public RectEdge opposite() {
            return RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getLeft(), rect.centerY()};
        }
    },
    RIGHT {
        @Override
        public RectEdge opposite() {
            return LEFT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getRight(), rect.centerY()};
        }
    },
    BOTTOM {
        @Override
        public RectEdge opposite() {
            return TOP;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return RIGHT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.centerX(), rect.getBottom()};
        }
    },
    TOP_RIGHT {
        @Override
        public RectEdge opposite() {
            return BOTTOM_LEFT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return BOTTOM_RIGHT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return TOP_LEFT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getRight(), rect.getTop()};
        }
    },
    BOTTOM_RIGHT {
        @Override
        public RectEdge opposite() {
            return TOP_LEFT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP_RIGHT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM_LEFT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getRight(), rect.getBottom()};
        }
    },
    BOTTOM_LEFT {
        @Override
        public RectEdge opposite() {
            return TOP_RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP_LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM_RIGHT;
        }

        @Override
        public float[] getPos(MultiRect rect) {
            return new float[]{rect.getLeft(), rect.getBottom()};
        }
    };

    /**
     * Corners only, top-left, top-right, bottom-right, bottom-left, which runs clockwise on a
     * screen where y grows downward.
     */
    public static final RectEdge[] EDGES = {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT};

    public static final RectEdge[] SIDES = {TOP, LEFT, RIGHT, BOTTOM};

    /**
     * Corners precede sides, so a loop that stops at the first hit tests corners first.
     */
    public static final RectEdge[] EDGES_AND_SIDES = {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, TOP, LEFT, RIGHT,
            BOTTOM};

    /**
     * Corners plus LEFT and RIGHT; TOP and BOTTOM are left out.
     */
    public static final RectEdge[] EDGES_AND_HORIZONTAL_SIDES = {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT,
            LEFT, RIGHT};

    public abstract RectEdge opposite();

    public abstract RectEdge verticalNeighborEdge();

    public abstract RectEdge horizontalNeighborEdge();

    /**
     * Each call returns a new two-element array {x, y}; sides use centerX or centerY along their
     * own edge.
     */
    public abstract float[] getPos(MultiRect rect);

    /**
     * No constant overrides this; the MultiRect receives the constant and applies the move itself.
     */
    public void setPos(MultiRect rect, float x, float y) {
        rect.setEdgePos(this, x, y);
    }
}
