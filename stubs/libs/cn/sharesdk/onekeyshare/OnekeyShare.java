// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): no platform is authorised, so show() offers the
// content to the system share sheet.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title, text, url;

    public void disableSSOWhenAuthorize() {
        // there is no client app to sign in through
    }

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { if (url == null) url = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setUrl(String url) { this.url = url; }
    public void setSite(String site) { }
    public void setComment(String comment) { }
    public void setSiteUrl(String siteUrl) { }
    public void setSilent(boolean silent) { }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text == null ? url : url == null ? text : text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
