/*
 * Collects codes from log records of the logger named backend while it is registered. Use it in
 * try-with-resources, so that close detaches it.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** The SMS codes that the backend stand-in writes to its log while this is open. */
public class SmsLog extends Handler implements AutoCloseable {
    public final List<String> codes = new ArrayList<>();

    public SmsLog() {
        Logger.getLogger("backend").addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        // Records match by message text. The code is the second parameter, so a matching record
        // must carry at least two parameters, the second of them a String.
        if (record.getMessage().startsWith("SMS code")) {
            codes.add((String) record.getParameters()[1]);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        Logger.getLogger("backend").removeHandler(this);
    }
}
