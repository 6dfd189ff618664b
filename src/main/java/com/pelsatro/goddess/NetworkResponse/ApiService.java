/*
 * Declares one Retrofit GET whose full URL is given per call, emitting the body as a ServerConfig.
 */
package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.core.Observable;

import setting.ServerConfig;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

	@GET
	Observable<ServerConfig> fetch(@Url String url);

}
