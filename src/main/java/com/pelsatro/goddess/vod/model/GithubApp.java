/*
 * Gson model of one app entry: an id, a name and an "address" list of Address objects, each
 * holding api, pic and update strings. Both types extend the Model class from the live.bean
 * package, not this package's Model.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description：github地址配置
 */
public class GithubApp extends com.pelsatro.goddess.live.bean.Model{
    private String appId;
    private String appName;
    @SerializedName("address")
    private List<Address> addressList;

    public List<Address> getAddressList() {
        return addressList;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Non-static inner class, so every Address created with new needs an enclosing GithubApp; its
     * three fields map to JSON keys of the same names.
     */
    public class Address extends com.pelsatro.goddess.live.bean.Model{
        private String api;
        private String pic;
        private String update;

        public String getApi() {
            return api;
        }

        public String getPic() {
            return pic;
        }

        public String getUpdate() {
            return update;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUpdate(String update) {
            this.update = update;
        }
    }
}
