package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The answer to pinning ("ding") a post.
 */
public class VoDingActionResult extends VoActionResult {
}
