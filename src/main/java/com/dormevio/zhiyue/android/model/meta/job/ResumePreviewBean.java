package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ResumePreviewBean implements Serializable {
    public static class DataDTO implements Serializable {
        // AM-GEN-BEGIN
            public void setCode(int arg0) {}
            public void setData(com.dormevio.zhiyue.android.model.meta.job.ResumePreviewBean.DataDTO.DataDTO1 arg0) {}
            public void setMessage(String arg0) {}
        // AM-GEN-END
        public static class DataDTO1 implements Serializable {}
    }
    // AM-GEN-BEGIN
    public void setCode(int arg0) {}
    public void setData(com.dormevio.zhiyue.android.model.meta.job.ResumePreviewBean.DataDTO arg0) {}
    public void setResult(int arg0) {}
    // AM-GEN-END
}
