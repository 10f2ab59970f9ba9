// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in user's data; no user is ever signed in.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() { return null; }
    public String getUserName() { return null; }
    public String getUserIcon() { return null; }
}
