/*
 * Pairs one resume summary with a list of category items, the same tree type the category response
 * uses.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.List;

public class JobResumeData implements Serializable {
    public ResumeBean resume;
    public List<CategoryItemBean> category;

    public ResumeBean getResume() {
        return resume;
    }

    public List<CategoryItemBean> getCategory() {
        return category;
    }

}
