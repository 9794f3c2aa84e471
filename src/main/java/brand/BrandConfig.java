package brand;

/**
 * The brand's per-user state: which account the brand's features currently serve.
 */
public final class BrandConfig {

    private static final BrandConfig INSTANCE = new BrandConfig();

    private volatile String userGuid;

    private BrandConfig() {
    }

    public static BrandConfig getInstance() {
        return INSTANCE;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }
}
