/*
 * Receives write progress as bytes written so far, the total length and a finished flag.
 */
package cn.sinata.zbdriver.network.progress;

public interface ProgressListener {
    void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish);
}
