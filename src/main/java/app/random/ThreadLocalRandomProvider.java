/*
 * Backs Kotlin's Random with the calling thread's ThreadLocalRandom, looked up on each call so
 * that each thread uses its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
    @Override
    public Random getImpl() {

        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
