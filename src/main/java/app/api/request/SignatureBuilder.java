/*
 * Computes the fvcs signature by joining ppps, level, the stored comm_token, the stored feature,
 * then timestamp, v_t and v_c as decimal text. That string is signed with the bytes of the stored
 * comm_str as the key. The append order defines the signed text, so reordering the appends changes
 * every signature.
 */
package app.api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.AppLog;
import app.util.CipherUtil;

/**
 * 描述: fvcs 签名计算
 */
public class SignatureBuilder {
    /**
     * <p>
     * 描述: 由 ppps、level、timestamp、v_t、v_c 及本地保存的鉴权信息计算签名
     **/
    public String computeSignature(String ppps, String level, int timestamp, int v_t, int v_c) {


        String authenticator = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ppps);
        stringBuffer.append(level);
        stringBuffer.append(authenticator);
        stringBuffer.append(feature);
        stringBuffer.append(timestamp);
        stringBuffer.append(v_t);
        stringBuffer.append(v_c);

        //以 comm_str 为密钥，对拼接后的参数串计算签名
        String fvcs = CipherUtil.signWithKey(key.getBytes(), stringBuffer.toString().trim());
        AppLog.logInfo("fvcs=" + fvcs);

        //清空stringBuffer
        stringBuffer.setLength(0);

        return fvcs;
    }
}
