/*
 * Holds one download record, the total file length and a single start/end byte range under a split
 * index, mapped by its annotations to the update_item_download_info table and looked up by adcode
 * through formatAdcode.
 */
package com.amap.api.gesture;

@DbTable(name = "update_item_download_info")
class UpdateItemDownloadInfo {

    public UpdateItemDownloadInfo() {

    }

    /**
     * Stores the values as given with no range checks, so nothing here ensures startPos is at most
     * endPos.
     */
    public UpdateItemDownloadInfo(String adcode, long fileLength, int splitter, long startPos, long endPos) {
        this.adcode = adcode;
        this.fileLength = fileLength;
        this.splitter = splitter;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @DbField(name = "mAdcode", type = 6)
    private String adcode = "";

    @DbField(name = "fileLength", type = 5)
    private long fileLength = 0;

    @DbField(name = "splitter", type = 2)
    private int splitter = 0;

    @DbField(name = "startPos", type = 5)
    private long startPos = 0;

    @DbField(name = "endPos", type = 5)
    private long endPos = 0;

    public long getFileLength() {
        return fileLength;
    }

    // Only the first segment is stored; any other index yields 0.
    public long getStartPosAt(int thread) {

        switch (thread) {

            case 0:
                return getStartPos();
            default:
                return 0;
        }
    }

    /**
     * Mirrors getStartPosAt, so getEndPosAt(1) returns 0 even when endPos is set.
     */
    public long getEndPosAt(int thread) {
        switch (thread) {
            case 0:
                return getEndPos();
            default:
                return 0;
        }
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    // Builds the selection clause matching the given adcode.
    public static String formatAdcode(String adcode) {
        // For adcode 110000 this yields mAdcode='110000'; the column name must match the adcode
        // field's DbField name.
        return "mAdcode='" + adcode + "'";
    }


}
