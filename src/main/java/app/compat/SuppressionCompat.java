/*
 * Adds one exception to another's suppressed list, calling Throwable.addSuppressed when the
 * Android SDK level is 19 or higher, or cannot be read at all, and otherwise using the inherited
 * ThrowableSuppression behaviour. The nested holder reads the SDK level once, when that class is
 * first initialized.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import suppression.ThrowableSuppression;

public abstract class SuppressionCompat extends ThrowableSuppression {

    // Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive
    private static final class SdkVersionHolder {
        public static final SuppressionCompat.SdkVersionHolder INSTANCE = new SuppressionCompat.SdkVersionHolder();
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            Object value;
            try {
                // Reflection lets this class load off Android as well; any failure, such as the
                // Build class being absent on a plain JVM, leaves the value null.
                value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
            } catch (Throwable e) {
                value = null;
            }

            Integer version = value instanceof Integer ? (Integer)value : null;
            if (version != null && version > 0) {
                sdkInt = version;
            } else {
                sdkInt = null;
            }

            SDK_INT = sdkInt;
        }
    }

    private final boolean isAtLeastSdk(int n) {
        Integer sdkInt = SuppressionCompat.SdkVersionHolder.SDK_INT;
        // An unknown level counts as new enough, so off Android the platform addSuppressed is
        // used; for example, SDK_INT 18 with n 19 gives false.
        return sdkInt == null || sdkInt >= n;
    }

    @Override
    public void addSuppressedException(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (this.isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressedException(cause, exception);
        }
    }
}
