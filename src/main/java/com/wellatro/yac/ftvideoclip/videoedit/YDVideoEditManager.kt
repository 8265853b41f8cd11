/*
 * Keeps one shared editor entry point that sets up the PLShortVideoEnv SDK and opens
 * EditMainActivity for a video. A path-based call checks that the file exists and passes the path
 * plus a from_scenes flag. A Uri-based call first stores the listener on CameraContext, then
 * resolves the Uri to an absolute path through FileUtil, whose copy callbacks show and close a
 * progress dialog. It launches the editor only when that path is non-null and the file exists.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener
import com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog
import com.wellatro.yac.ftvideoclip.utils.FileCopyListener
import com.wellatro.yac.ftvideoclip.utils.FileUtil
import java.io.File
import kotlin.LazyThreadSafetyMode

class YDVideoEditManager {
    companion object {

        /**
         * SYNCHRONIZED lazy makes concurrent first accesses from several threads share a single
         * created instance.
         */
        val instance: YDVideoEditManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            YDVideoEditManager()
        }

    }

    //应用启动时初始化一次
    fun init(application: Context){
        PLShortVideoEnv.init(application)
    }

    /**
     * 视频编辑
     * @param context
     * @param videoPath
     * @param fromScenes
     */
    fun startVideoEdit(context: Activity, videoPath: String, fromScenes: Boolean) {
        val file = File(videoPath)
        // A missing file shows a toast instead of opening the editor.
        if (file.exists()) {
            val intent = Intent(context, EditMainActivity::class.java)
            intent.putExtra("video_path", videoPath)
            intent.putExtra("from_scenes", fromScenes)
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "视频文件不存在", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 视频编辑
     * @param context
     * @param videoUri
     * @param listener
     */
    fun startVideoEdit(context: Activity, videoUri: Uri, listener: VideoClipListener?) {

        // The dialog is built only when onStart or onEnd first reads it, and onEnd closes the same
        // instance that onStart showed.
        val loadingDialog by lazy {
            ProgressDialog.Companion.newInstance("导入中")
        }
        // The listener, including null, is stored on the shared CameraContext before the Uri is
        // resolved.
        CameraContext.INSTANCE.setVideoClipListener(listener)

        val videoPath = FileUtil.getFileAbsolutePath(context, videoUri, object : FileCopyListener {
            override fun onfail() {

            }

            override fun onStart() {
                // Only AppCompatActivity exposes supportFragmentManager, so a plain Activity gets
                // no dialog.
                if (context is AppCompatActivity) {
                    loadingDialog.show(context.supportFragmentManager, "dialog")
                }
            }

            override fun onEnd() {
                if (context is AppCompatActivity) {
                    loadingDialog.dismiss()
                    loadingDialog.onComplete("导入成功")
                }
            }

            override fun onSucess() {

            }
        })
        // A null path launches nothing and shows no toast.
        if (videoPath != null){
            val file = File(videoPath)
            if (file.exists()) {
                val intent = Intent(context, EditMainActivity::class.java)
                intent.putExtra("video_path", videoPath)
                // This overload sets no from_scenes extra.
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "视频文件不存在", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
