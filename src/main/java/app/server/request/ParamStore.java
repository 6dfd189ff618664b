/*
 * Holds a request parameter map. As soon as an instance is constructed, it serialises the map with
 * Gson and hands the JSON to the application's savePostJson, so every new instance immediately
 * records its parameters.
 */
package app.server.request;

import app.util.AppLog;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 参数存储器
 * 
 * <p>
 * 职责: 存储和保存请求参数
 * </p>
 */
public class ParamStore {

    private Map params;

    public ParamStore(Map params) {
        // The map is kept by reference, so later changes to it through getParams are not reflected
        // in the JSON already saved.
        this.params = params;
        save();
    }

    private void save() {
        String json = new Gson().toJson(params);
        AppLog.logInfo("json==" + json);
        TVApplication.getInstance().savePostJson(json);
    }

    public Map getParams() {
        return params;
    }
}
