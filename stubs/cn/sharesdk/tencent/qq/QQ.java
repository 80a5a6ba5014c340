// Stand-in for the ShareSDK share and sign-in service: the QQ platform (see Platform for what
// sharing and signing in do here).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
