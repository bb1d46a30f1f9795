// Stand-in for the ShareSDK share and sign-in service, which is not rebuilt here: only the members this app calls.
package cn.sharesdk.framework;

/** The account that a platform signed in with. */
public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
