package com.wellatro.yac.ftvideoclip.videoedit

/**
 * The editor a finished save reports back to (see SaveVideoSuccessRunnable).
 */
internal class FinishSaveListener(val activity: EditMainActivity)
