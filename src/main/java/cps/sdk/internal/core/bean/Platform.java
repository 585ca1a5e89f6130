/*
 * Immutable value holding a platform's numeric id, display name and logo drawable resource id. The
 * four LOGO constants are the label drawables to pass as logo.
 */
package cps.sdk.internal.core.bean;

import com.smart.system.cps.R;

/** A shopping platform the search screen has a page for. */
public class Platform {
    public static final int DOUYIN_LOGO = R.drawable.smart_cps_ic_label_dy;
    public static final int PDD_LOGO = R.drawable.smart_cps_ic_label_pdd;
    public static final int TAOBAO_LOGO = R.drawable.smart_cps_ic_label_tb;
    public static final int JD_LOGO = R.drawable.smart_cps_ic_label_jd;

    private final int id;
    private final String name;
    private final int logo;

    public Platform(int id, String name, int logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }
}
