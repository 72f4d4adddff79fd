/*
 * Logs its arguments as one text line at info level and reports a caller's class, method and line
 * from the stack trace. out turns each argument into text through the matching getArray overload
 * or toString and joins the pieces with single spaces.
 */
package ht.com.aov_analog.sdk.utils;

import android.support.annotation.NonNull;
import android.util.Log;

public class Trace {
    private static final boolean DEBUG = true;

    public static void out(String tag, @NonNull Object... objs) {

        String res = "";
        boolean skeeps = true;
        for (Object obj : objs) {

            // Byte[] is tested before Object[] because a Byte[] is also an Object[].
            String str = "NULL";
            if (obj instanceof float[]) str = getArray((float[]) obj);
            else if (obj instanceof byte[]) str = getArray((byte[]) obj);
            else if (obj instanceof Byte[]) str = getArray((Byte[]) obj);
            else if (obj instanceof short[]) str = getArray((short[]) obj);
            else if (obj instanceof int[]) str = getArray((int[]) obj);
            else if (obj instanceof double[]) str = getArray((double[]) obj);
            else if (obj instanceof Object[]) str = getArray((Object[]) obj);
            else if (obj != null) str = obj.toString();

            // The separator is skipped only before the first item, so out(tag, 1, null) logs "1
            // NULL".
            res += (skeeps ? "" : " ") + str;
            skeeps = false;
        }
        Log.i(tag, res);
    }

    @NonNull
    private static String getArray(@NonNull int[] obj) {
        // Every element is followed by "; ", the last one too, so {1, 2} gives "[1; 2; ]".
        String s = "[";
        for (int i : obj)
            s += i + "; ";
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull short[] obj) {
        String s = "[";
        for (short i : obj)
            s += i + "; ";
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull byte[] bytes) {
        char[] h = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String s = "[";
        for (byte b : bytes) {
            int i = b;
            // Adding 0x100 maps a signed byte to 0..255 before the high and low nibbles are
            // printed; -1 becomes 255 and prints "0xFF".
            if (i < 0) i += 0x100;
            s += "0x" + h[i / 0x10 % 0x10] + h[i % 0x10] + "; ";
        }
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull Byte[] bytes) {
        char[] h = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String s = "[";
        for (Byte b : bytes) {
            if (b == null) {
                s += "null; ";
            } else {
                int i = b;
                if (i < 0) i += 0x100;
                s += "0x" + h[i / 0x10 % 0x10] + h[i % 0x10] + "; ";
            }
        }
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull float[] obj) {
        String s = "[";
        for (float i : obj)
            s += i + "; ";
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull double[] obj) {
        String s = "[";
        for (double i : obj)
            s += i + "; ";
        return s + "]";
    }

    @NonNull
    private static String getArray(@NonNull Object[] obj) {
        String s = "[";
        for (Object i : obj)
            s += (i == null ? "NULL" : i.toString()) + "; ";
        return s + "]";
    }

    public static String calle() {
        return calle(1);
    }

    public static String calle(int i) {
        // Index 4 + i counts from the top of the array that getStackTrace returns, so a larger i
        // looks further out along the call chain; an index past the end throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement calle = Thread.currentThread().getStackTrace()[4 + i];
        return calle.getClassName() + "." + calle.getMethodName() + " Line:" + calle.getLineNumber();
    }
}
