package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * One way the comments of an article can be sorted, as the start-up answer lists them. The app reads none of
 * its fields yet; the parser skips what the server sends.
 */
public class CommentSort implements Serializable {
}
