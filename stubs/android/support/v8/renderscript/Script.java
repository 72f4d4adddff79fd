/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * Base of all scripts.
 */
public class Script {

    Script() {
    }

    public void destroy() {
    }

    /**
     * Limits a kernel launch to a cell range; the end values are exclusive. Unset dimensions cover
     * the whole output (end 0 means "to the end").
     */
    public static final class LaunchOptions {
        private int xstart = 0, xend = 0, ystart = 0, yend = 0;

        public LaunchOptions setX(int xstartArg, int xendArg) {
            xstart = xstartArg;
            xend = xendArg;
            return this;
        }

        public LaunchOptions setY(int ystartArg, int yendArg) {
            ystart = ystartArg;
            yend = yendArg;
            return this;
        }

        public int getXStart() {
            return xstart;
        }

        public int getXEnd() {
            return xend;
        }

        public int getYStart() {
            return ystart;
        }

        public int getYEnd() {
            return yend;
        }
    }
}
