package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform (cn.sharesdk, not served by a registry): only its name. */
public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
