// Stand-in for the ShareSDK share and sign-in service: the Sina Weibo platform (see Platform for what
// sharing and signing in do here).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
