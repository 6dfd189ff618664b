/*
 * Serializable version entry that PushBean holds in its verlits list. Under Gson, the JSON key
 * "ver_num" fills versionName, while url and hash keep their own names.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class VerlitsBean  extends Model{

		@SerializedName("ver_num")
		private String versionName;
		private String url;
		private String hash;

		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getHash() {
			return hash;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}

		/**
		 * Prints all three fields quoted, so PushBean's toString shows every version entry in
		 * full.
		 */
		@Override
		public String toString() {
			return "VerlitsBean{" +
					"versionName='" + versionName + '\'' +
					", url='" + url + '\'' +
					", hash='" + hash + '\'' +
					'}';
		}
}
