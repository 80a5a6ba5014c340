// Stand-in for the ShareSDK share and sign-in service: the WeChat (friends) platform (see Platform for what
// sharing and signing in do here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
