package download;

/**
 * Services the launcher starts once the user's data is in.
 */
public abstract class ServiceHelper {

    /**
     * Nothing beyond what the launcher starts itself right after (KeepIntentService, the heartbeat,
     * and FeedbackIntentService): no other service exists to start here.
     */
    public static void startServices() {
    }
}
