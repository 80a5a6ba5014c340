// Stand-in for the ShareSDK share and sign-in service: the WeChat Moments platform (see Platform for what
// sharing and signing in do here).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
