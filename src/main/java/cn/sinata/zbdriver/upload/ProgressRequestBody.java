/*
 * An OkHttp RequestBody that wraps another body, or a file sent as multipart/form-data, and
 * reports upload progress. contentType and contentLength delegate to the wrapped body. writeTo
 * routes the bytes through a ForwardingSink that counts each chunk and calls the listener after
 * the chunk has gone to the real sink. The listener is optional and is called on whatever thread
 * performs the write.
 */
package cn.sinata.zbdriver.upload;

import cn.sinata.zbdriver.network.progress.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private ProgressListener progressListener;


    /**
     * The file body is created right away, with multipart/form-data as its content type, and the
     * listener may be null.
     */
    public ProgressRequestBody(File file, ProgressListener progressListener) {
        this.requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.progressListener = progressListener;
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write gets its own counting wrapper around the sink it is given, so a second write
        // (a retry, or a logging interceptor before the real request) goes to the new sink and
        // counts from 0.
        BufferedSink bufferedSink = Okio.buffer(countingSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing is required because the Okio buffer holds data until flushed. Without it, the
        // final bytes would not pass the counting sink before writeTo returns, and the last
        // progress callback would be missing.
        bufferedSink.flush();
    }

    /**
     * 包装输出流，每次写入后回调已写入字节数与总长度
     */
    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {

            long bytesWritten = 0;
            long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched from contentLength on the first write and kept. If it is 0
                // it is fetched again on every write, and if it is -1 (unknown length) the done
                // flag never turns true.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                if (progressListener != null) {
                    // For example, a 10000-byte body written in chunks of 8192 and 1808 reports
                    // (8192, 10000, false) and then (10000, 10000, true).
                    progressListener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }
}
