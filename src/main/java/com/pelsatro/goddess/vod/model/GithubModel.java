/*
 * Gson wrapper whose "github" JSON array maps to the GithubApps list of GithubApp entries; the
 * setter assigns the given list directly.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GithubModel extends com.pelsatro.goddess.live.bean.Model {
    @SerializedName("github")
    private List<GithubApp> GithubApps;

    public List<GithubApp> getGithubApps() {
        return GithubApps;
    }

    public void setGithubApps(List<GithubApp> githubApps) {
        GithubApps = githubApps;
    }
}
