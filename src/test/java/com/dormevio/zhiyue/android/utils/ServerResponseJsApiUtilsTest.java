package com.dormevio.zhiyue.android.utils;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every server answer is looked at for the device user id the server gives this device. */
@RunWith(RobolectricTestRunner.class)
public class ServerResponseJsApiUtilsTest {

    @After
    public void tearDown() {
        ZhiyueModel.deviceUserId = "";
    }

    @Test
    public void theDeviceUserIdInsideResultIsKept() {
        ZhiyueModel.deviceUserId = "";

        ServerResponseJsApiUtils.ResponseJsApiManager("{\"code\":0,\"result\":{\"deviceUserId\":\"8812\"}}");

        assertEquals("8812", ZhiyueModel.deviceUserId);
    }
}
