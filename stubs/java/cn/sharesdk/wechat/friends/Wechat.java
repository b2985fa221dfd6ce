package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served by a registry): only its name.
 */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
