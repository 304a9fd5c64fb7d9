/*
 * A ProtocolSpan fixed to the privacy-policy URL resource, so a click opens that address.
 */
package org.cocos2dx.privacy;

import com.guanying.jiutianchuanqi.aligames.R;

/**
 * The link to the privacy policy in the privacy text: a click opens its URL.
 */
public class PrivacySpan extends ProtocolSpan {
    public PrivacySpan() {
        super(R.string.privacy_url);
    }
}
