package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommentDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_f_COMMENT_TYPE_ARTICLE COMMENT_TYPE_ARTICLE;
    public static final class P_f_COMMENT_TYPE_ARTICLE { private P_f_COMMENT_TYPE_ARTICLE() {} }
    // AM-GEN-END
}
