package org.cocos2dx.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.guanying.jiutianchuanqi.aligames.R;

public class PrivacyDialog extends BaseDialog {

    private PrivacyListener listener;

    public interface PrivacyListener {
        void onUserAgreed();
    }

    public static PrivacyDialog newInstance() {
        return new PrivacyDialog();
    }

    public PrivacyDialog setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void initView(View rootView) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView contentText = rootView.findViewById(R.id.common_dialog_content);
        final String PROTOCOL = "《用户服务协议》";
        final String POLICY = "《隐私政策》";
        final String contentStr = "尊敬的用户：\n感谢您信任并下载仙境传奇APP。\n依据相关法律法规，我们将在充分保障您的知情权且获得您的明确授权后收集，使用您的个人信息。\n请务必仔细阅读" + PROTOCOL + POLICY + "并确保您已全部了解关于您个人信息的收集使用规范。";
        final SpannableString spannableString = new SpannableString(contentStr);
        spannableString.setSpan(new ProtocolSpan(), contentStr.indexOf(PROTOCOL), contentStr.indexOf(PROTOCOL) + PROTOCOL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacySpan(), contentStr.indexOf(POLICY), contentStr.indexOf(POLICY) + POLICY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
        // Declining the terms terminates the app.
        rootView.findViewById(R.id.common_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        rootView.findViewById(R.id.common_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUserAgreed();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    public void show(Activity activity) {
        show(activity, "PrivacyDialog");
    }
}
