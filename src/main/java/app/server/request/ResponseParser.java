/*
 * Turns a server response wrapper (Parent) into a ParsedResult holding an object of the type given
 * at construction. The response code picks the path: 4030 parses dataCode as plain JSON; 2000
 * decrypts dataCode with the stored comm_str, parses it and adds the code into the JSON; any other
 * code builds a JSON object from code, dataCode and msg. The 4030 and fallback paths report the
 * Parent to the application. The 2000 path reports the decoded object only when it has a data
 * member.
 */
package app.server.request;

import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import adapter.AdapterFactory;
import adapter.DateAdapter;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 响应解析器。
 * 
 * <p>
 * 职责:解析服务器响应，包括解密和JSON解析
 */
public abstract class ResponseParser<T> {

    /**
     * This configured Gson does the final conversion into the target type. The plain new Gson()
     * calls below only parse text into a JsonObject.
     */
    private Gson gson;
    private Type type;

    /**
     * 构造方法
     * 
     * @param type 目标类型
     */
    public ResponseParser(final Class type) {
        this.type = type;
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new AdapterFactory())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();
    }

    /**
     * 获取目标类型
     * 
     * @return 目标类型
     */
    private Type getType() {
        return type;
    }

    /**
     * 读取 basis 配置，结果未使用
     * 
     * @param key   键
     * @param value 值
     */
    private void saveBasis(String key, String value) {
        helperSharedPreferences.getString("basis", TVApplication.getInstance());
    }

    /**
     * 记录响应
     */
    private void recordResponse(String json, String dataCode) {
    }

    /**
     * 解析父响应对象
     *
     * @param parent 父响应对象
     * @return 解析结果值对象，parent 为 null 时返回 null
     */
    public ParsedResult parse(Parent parent) {
        AppLog.logInfo("----parent=" + parent);

        if (parent != null) {
            // saveBasis only reads the "basis" preference and ignores both arguments, so this call
            // does not affect the result.
            saveBasis(parent.getCode() + "", "200");

            if (parent.getCode() == 4030) {
                // For 4030, dataCode must already be plain JSON text; it is not decrypted on this
                // path.
                JsonObject json = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
                AppLog.logInfo(json.toString());
                Object result = gson.fromJson(json, getType());
                ParsedResult pr = new ParsedResult(result);

                TVApplication.getInstance().reportParentError(parent);

                recordResponse(parent.getCode() + "," + parent.getDataCode(), json.toString());

                return pr;
            } else if (parent.getCode() == 2000) {
                AppLog.logInfo("----parent=2000,");
                // 对data进行解密，为json字符串
                String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
                String json = CipherUtil.decrypt(parent.getDataCode(), commStr);

                JsonObject jo = new Gson().fromJson(json, JsonObject.class);
                // The code is added as a string, for example "2000", next to the decrypted fields.
                // Any code key already in the decrypted JSON is replaced.
                jo.addProperty("code", parent.getCode() + "");
                AppLog.logInfo(jo.toString() + ":" + jo.get("data"));

                if (jo.get("data") != null) {
                    TVApplication.getInstance().reportObjectError(jo);

                    recordResponse(parent.getCode() + "", jo.toString());
                }

                Object result = gson.fromJson(jo, getType());
                ParsedResult pr = new ParsedResult(result);

                return pr;
            } else {
                // The fallback builds its JSON from the wrapper fields, so the target type
                // receives code, dataCode and msg directly.
                JsonObject json = new JsonObject();
                json.addProperty("code", parent.getCode());
                json.addProperty("dataCode", parent.getDataCode());
                json.addProperty("msg", parent.getMsg());

                AppLog.logInfo(json);
                Object result = gson.fromJson(json, getType());

                ParsedResult pr = new ParsedResult(result);

                TVApplication.getInstance().reportParentError(parent);

                recordResponse(parent.getCode() + "," + parent.getDataCode(), json.toString());

                return pr;
            }
        }

        // A null parent yields null rather than an empty ParsedResult, so callers must check for
        // it.
        return null;
    }

    /**
     * 解析结果值对象。
     * 
     * <p>
     * 包装解析后的业务对象
     */
    public static class ParsedResult {
        private Object value;

        /**
         * 构造方法
         * 
         * @param value 值对象
         */
        public ParsedResult(Object value) {
            this.value = value;
        }

        /**
         * 获取值对象
         * 
         * @return 值对象
         */
        public Object getValue() {
            return value;
        }
    }
}
