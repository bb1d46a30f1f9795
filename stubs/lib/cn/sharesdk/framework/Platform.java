// Stand-in for the ShareSDK share and sign-in service, which is not rebuilt here: only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A share and sign-in platform. Sharing reports success; signing in (showUser) gives this platform's
 * stand-in account and keeps it signed in until removeAccount.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** Names of the platforms signed in, for every instance of them. */
    private static final Set<String> SIGNED_IN = new HashSet<String>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub; in ShareSDK it switches single sign-on through the platform's own
     * client app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        synchronized (SIGNED_IN) {
            return SIGNED_IN.contains(getName());
        }
    }

    public void removeAccount() {
        synchronized (SIGNED_IN) {
            SIGNED_IN.remove(getName());
        }
    }

    public PlatformDb getDb() {
        if (!isValid()) {
            return new PlatformDb(null, null, null);
        }
        return new PlatformDb(getName() + "-user", getName() + "用户", "");
    }

    public void showUser(String account) {
        synchronized (SIGNED_IN) {
            SIGNED_IN.add(getName());
        }
        report(ACTION_USER_INFOR);
    }

    /**
     * Sends nothing and always reports completion with an empty result map; ShareSDK hands the
     * parameters to the platform and can report an error or a cancel instead.
     */
    public void share(ShareParams params) {
        report(ACTION_SHARE);
    }

    private void report(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            public void run() {
                l.onComplete(Platform.this, action, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
