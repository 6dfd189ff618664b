/*
 * Closes a resource after a block while keeping an earlier failure as the primary one. A close
 * error is attached to that failure as suppressed, and it is rethrown only when no earlier failure
 * exists; a null resource is ignored.
 */
package app.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class ResourceUtils {
    public static final void closeWithSuppressed(Closeable closeable, Throwable throwable) {
        try {
            if (closeable != null) {
                if (throwable == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                }
                catch (Throwable exception) {
                    ExceptionsKt.addSuppressed(throwable, exception);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable, checked or not, leaves without a throws
        // clause. The return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
