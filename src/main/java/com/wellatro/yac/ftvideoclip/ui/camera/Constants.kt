@file:JvmName("Constants")

package com.wellatro.yac.ftvideoclip.ui.camera

import android.Manifest

/**
 * What the camera screen needs granted before it records.
 */
val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
