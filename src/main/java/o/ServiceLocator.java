package o;

import common.PushInboxManager;

/** Hands out the app's shared stores: the inbox's messages. */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The inbox's messages, as the push SDK keeps them. */
    public PushInboxManager.Inbox getInboxStore() {
        return PushInboxManager.getInstance().getInbox();
    }
}
