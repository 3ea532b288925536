/*
 * Download request aimed at a host the caller chooses, with its own OkHttp client. Cache mode,
 * cache time and body type are all taken from RequestServerDefaults for this object.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;
import com.dradario.network.BuildConfig;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import unnamed.RequestServerDefaults;

public class UpdateDownloadApi implements IRequestApi, IRequestServer {

	/**
	 * getHost returns this field unchanged, so it is null until setHost runs.
	 */
	private String host;

	public UpdateDownloadApi setHost(String host) {
		this.host = host;
		return this;
	}

	@Override
	public CacheMode getCacheMode() {
		return RequestServerDefaults.getCacheMode(this);
	}

	@Override
	public String getHost(){
		return host;
	}

	@Override
	public long getCacheTime() {
		return RequestServerDefaults.getCacheTime(this);
	}

	@Override
	public OkHttpClient getOkHttpClient() {
		// Each call builds a fresh client with OkHttp defaults. When BuildConfig.DISABLE_PROXY is
		// true, Proxy.NO_PROXY makes the client connect directly and ignore any system proxy.
		OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
		if (BuildConfig.DISABLE_PROXY) {
			httpClientBuilder.proxy(Proxy.NO_PROXY);
		}
		return httpClientBuilder.build();
	}

	@Override
	public String getApi() {
		// No path is added, so the host alone forms the address.
		return "";
	}

	@Override
	public BodyType getBodyType() {
		return RequestServerDefaults.getBodyType(this);
	}

}
