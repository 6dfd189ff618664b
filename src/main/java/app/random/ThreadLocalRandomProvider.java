package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.PlatformRandom;

/**
 * Returns the calling thread's ThreadLocalRandom. The instance it returns must not be handed to
 * other threads.
 */
public final class ThreadLocalRandomProvider extends PlatformRandom {
    @Override
    public Random getRandom() {

        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
