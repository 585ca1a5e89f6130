/*
 * Holds the Android app package name for a platform. The constructor takes an id and name as well
 * but stores only packageName. The four constants are the package names of the platforms' apps.
 */
package cps.sdk.internal.core.bean;

/** A platform and the package of its app. */
public class PlatformBean {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String PDD_PACKAGE = "com.xunmeng.pinduoduo";
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String JD_PACKAGE = "com.jingdong.app.mall";

    private final String packageName;

    public PlatformBean(int id, String name, String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
