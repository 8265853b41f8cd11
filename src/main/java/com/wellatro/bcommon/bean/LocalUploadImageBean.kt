/*
 * Bundles a selected image, its File and a ResultCallback2 resolver.
 */
package com.wellatro.bcommon.bean

import app.route.ResultCallback2
import java.io.File

data class LocalUploadImageBean (val info:LocalSelectedImageBean,val file: File,val resolver: ResultCallback2)
