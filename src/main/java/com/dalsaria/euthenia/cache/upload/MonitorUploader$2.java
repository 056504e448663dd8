package com.dalsaria.euthenia.cache.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.data.net.api.response.ErrorResponse;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.ad.model.MonitorCache;

class MonitorUploader$2
	implements ResultCallback<ErrorResponse>
{

	@Override
	public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable)
		throws Throwable
	{
	}

	@Override
	public void onSuccess(@NonNull ErrorResponse response)
		throws Throwable
	{
	}

	final MonitorCache monitor;

	final MonitorUploader uploader;

	MonitorUploader$2(MonitorUploader monitoruploader, MonitorCache monitorcache)
	{
		uploader = monitoruploader;
		monitor = monitorcache;
	}
}
