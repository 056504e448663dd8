/*
 * OkHttp callback for a single file upload. A successful HTTP response deletes the local file,
 * while a failure or an error status is only logged and the file stays on disk.
 */
package com.fenrerex.instantstats.net;

import com.fenrerex.instantstats.util.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileUploadCallback implements Callback {

    final HttpClient2 client;
    final File file;

    FileUploadCallback(HttpClient2 client, File file) {
        this.client = client;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.info(String.format("upLoadFile:failure Exception-%s", e.toString()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // file.delete() runs while the format arguments are built, so the deletion happens
            // here and its boolean result is logged.
            Logger.info(String.format("upLoadFile:%s:success,and delete it %s; body: %s", file.getAbsolutePath(), file.delete(), response.body().string()));
        } else {
            Logger.error(String.format("upLoadFile:%s:failure,%s error : body: %s", file.getAbsolutePath(), response.message(), response.body().string()));
        }
    }
}
