/*
 * Checks ProgressRequestBody, a wrapper that passes its inner body to the sink while calling a
 * listener with bytes written, the total and a finished flag. The first test expects several
 * reports ending at 20000 of 20000 with finished set; the second writes the same body twice and
 * expects the count to restart from zero.
 */
package cn.sinata.zbdriver.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;

public class ProgressRequestBodyTest {

    @Test
    public void reportsBytesWrittenAndEndsDone() throws Exception {
        // 20000 bytes is large enough that the write reports more than once, which the size check
        // below needs.
        byte[] data = new byte[20000];
        final List<long[]> reports = new ArrayList<>();
        final List<Boolean> done = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.parse("text/plain"), data),
                (written, total, finished) -> {
                    reports.add(new long[]{written, total});
                    done.add(finished);
                });
        Buffer out = new Buffer();
        body.writeTo(out);

        assertEquals(data.length, out.size());
        assertTrue(reports.size() > 1);
        long[] last = reports.get(reports.size() - 1);
        assertEquals(data.length, last[0]);
        assertEquals(data.length, last[1]);
        assertTrue(done.get(done.size() - 1));
        // Only the last report is marked finished; the first one must not be.
        assertFalse(done.get(0));
        // The content type may carry parameters after ";", so only the media type itself is
        // compared.
        assertEquals("text/plain", body.contentType().toString().split(";")[0]);
    }

    @Test
    public void aSecondWriteGoesWholeToItsOwnSinkAndCountsFromZero() throws Exception {
        byte[] data = new byte[20000];
        final List<Long> written = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.parse("text/plain"), data),
                (bytes, total, finished) -> written.add(bytes));
        // e.g. a logging interceptor writes the body first, then the request itself
        body.writeTo(new Buffer());
        written.clear();
        Buffer request = new Buffer();
        body.writeTo(request);

        assertEquals(data.length, request.size());
        // The last count equals one body length, 20000 rather than 40000, so nothing carries over
        // from the first write.
        assertEquals(data.length, (long) written.get(written.size() - 1));
    }
}
