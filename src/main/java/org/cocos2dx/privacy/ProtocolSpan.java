/*
 * A clickable text span that opens the URL held in a string resource. The no-argument form uses
 * the agreement's resource, and subclasses pass their own.
 */
package org.cocos2dx.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

import com.guanying.jiutianchuanqi.aligames.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.YileUtil;

/**
 * The link to the user agreement in the privacy text: a click opens its URL.
 */
public class ProtocolSpan extends ClickableSpan {
    private final int urlId;

    public ProtocolSpan() {
        this(R.string.protocol_url);
    }

    ProtocolSpan(int urlId) {
        this.urlId = urlId;
    }

    @Override
    public void onClick(View widget) {
        // Gets both the context and the string through AppActivity.instance, so an AppActivity
        // must already have been created.
        YileUtil.openURL(AppActivity.instance, AppActivity.instance.getString(urlId));
    }
}
