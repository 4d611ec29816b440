/* Stand-in for the cloud face-verification SDK's (obfuscated) entry class (no registry serves it):
   p0 checks the input and Y0 answers "not verified", as the cloud service isn't here. */
package c.s.a.f;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;

public class b_2 {

    private static final b_2 instance = new b_2();
    // listeners are answered on the main thread
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static b_2 N() {
        return instance;
    }

    // login: refuses input with an empty value
    public void p0(Context context, Bundle bundle, c.s.a.e.b_2 loginListener) {
        g_2 in = (g_2) bundle.getSerializable("inputData");
        if (TextUtils.isEmpty(in.faceId) || TextUtils.isEmpty(in.orderNo)
                || TextUtils.isEmpty(in.appId) || TextUtils.isEmpty(in.appVersion)
                || TextUtils.isEmpty(in.nonce) || TextUtils.isEmpty(in.userId)
                || TextUtils.isEmpty(in.sign) || in.mode == null || TextUtils.isEmpty(in.licence)) {
            MAIN.post(() -> loginListener.b(new c.s.a.d.a_2("参数不完整")));
            return;
        }
        MAIN.post(loginListener::a);
    }

    // verification: there is no service to verify against
    public void Y0(Context context, c.s.a.e.c_2 resultListener) {
        MAIN.post(() -> resultListener.a(new c.s.a.d.b_2(false, new c.s.a.d.a_2("未通过验证"))));
    }

    // the input under "inputData"
    public static class g_2 implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String appVersion;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final c.s.a.g.a_2.c_2 mode;
        public final String licence;

        public g_2(String faceId, String orderNo, String appId, String appVersion, String nonce,
                   String userId, String sign, c.s.a.g.a_2.c_2 mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.appVersion = appVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
