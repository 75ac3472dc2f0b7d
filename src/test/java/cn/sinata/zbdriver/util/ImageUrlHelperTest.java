package cn.sinata.zbdriver.util;

import static org.junit.Assert.assertEquals;

import cn.sinata.zbdriver.network.ApiPaths;

import org.junit.Test;

public class ImageUrlHelperTest {

    @Test
    public void serverPathsBecomeAbsoluteAndAbsoluteUrlsStay() {
        assertEquals(ApiPaths.BASE_URL + "upload/car.png", ImageUrlHelper.fullUrl("upload/car.png"));
        assertEquals(ApiPaths.BASE_URL + "upload/car.png", ImageUrlHelper.fullUrl("/upload/car.png"));
        assertEquals("http://img.example/car.png", ImageUrlHelper.fullUrl("http://img.example/car.png"));
    }
}
