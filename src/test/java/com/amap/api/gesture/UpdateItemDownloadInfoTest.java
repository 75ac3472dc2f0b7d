/*
 * Checks that UpdateItemDownloadInfo builds its where clause from the adcode field's DbField
 * column name, names its table through DbTable, and keeps the constructor's start and end
 * positions for segment 0 while segment 1 reads 0.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpdateItemDownloadInfoTest {

    @Test
    public void selectsByItsAdcodeColumnAndStoresTheFirstSegment() throws Exception {
        // Taking the column from the annotation keeps the expected clause in step with whatever
        // the field is mapped to.
        String column = UpdateItemDownloadInfo.class.getDeclaredField("adcode").getAnnotation(DbField.class).name();
        assertEquals(column + "='110000'", UpdateItemDownloadInfo.formatAdcode("110000"));
        assertEquals("update_item_download_info", UpdateItemDownloadInfo.class.getAnnotation(DbTable.class).name());

        UpdateItemDownloadInfo info = new UpdateItemDownloadInfo("110000", 4096, 1, 100, 2047);
        assertEquals(100, info.getStartPosAt(0));
        assertEquals(2047, info.getEndPosAt(0));
        assertEquals(0, info.getStartPosAt(1));
        assertEquals(0, info.getEndPosAt(1));
    }
}
