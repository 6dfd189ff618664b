/*
 * Attaches one throwable to another as suppressed through reflection. Throwable's addSuppressed
 * and getSuppressed are looked up once, when the nested holder class is first used.
 * addSuppressedException checks both arguments for null and calls the found method on the cause;
 * it rethrows any failure unchanged without declaring a checked exception, and does nothing if no
 * matching method exists. createImplementation supplies the fallback thread-local Random.
 */
package suppression;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public abstract class ThrowableSuppression {
    public void addSuppressedException(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // A failure inside addSuppressed reaches the catch wrapped in
            // InvocationTargetException, and is rethrown in that wrapped form.
            if (SuppressionMethods.INSTANCE.addSuppressedMethod != null) {
                SuppressionMethods.INSTANCE.addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Random createImplementation() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows checked exceptions from Method.invoke without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown. The RuntimeException return
        // type only lets callers write throw before the call.
        throw (T) thrown;
    }

    private static final class SuppressionMethods {
        public static final SuppressionMethods INSTANCE;
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            INSTANCE = new SuppressionMethods();
            // getMethods lists public methods, inherited ones included, so only public overloads
            // are scanned.
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            Method suppressedGetter = null;
            Method method = null;

            for (int index = 0; index < methods.length; ++index) {
                Method candidate = methods[index];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // Keeps the first addSuppressed whose parameter types ArraysKt.singleOrNull maps to Throwable.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        method = candidate;
                        break;
                    }
                }
            }

            addSuppressedMethod = method;

            // Takes the first method named getSuppressed, without checking its parameters.
            for (int index = 0; index < methods.length; ++index) {
                Method candidate = methods[index];
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    suppressedGetter = candidate;
                    break;
                }
            }

            getSuppressedMethod = suppressedGetter;
        }
    }
}
