/*
 * Concatenates a list of recorded clips into one MPEG-4 file on a background thread and reports
 * progress and a final success flag to listeners on the main thread. mergeVideo starts a
 * MergeRunnable. Its run method first finds a video format and an audio format among the clips and
 * adds them as the muxer's two tracks. It then copies each clip's samples in list order, shifting
 * timestamps by a running offset so each clip follows the previous one. Progress and result travel
 * as Messages to uiHandler, which invokes whichever listeners are set when each message is
 * handled.
 */
package com.wellatro.yac.ftvideoclip.utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.wellatro.yac.ftvideoclip.template.FacingState
import com.wellatro.yac.ftvideoclip.template.MergeVideoItem
import com.wellatro.yac.ftvideoclip.template.ScreenState
import java.nio.ByteBuffer

/**
 * @description 合并多个视频， 完成后回调
 *
 */
class VideoMerge {

  private var progressListener:((Int) -> Unit)? = null
  private var mergeListener:((Boolean) -> Unit)? = null
  var workRunnable:MergeRunnable? = null
  /**
   * Bound to the main looper, so listeners run on the UI thread whatever thread posts; msg.obj
   * holds an Int percentage for progress and a Boolean for the result.
   */
  private var uiHandler = object :Handler(Looper.getMainLooper()){
    override fun handleMessage(msg: Message) {
      when(msg.what){
       EVENT_UPDATE_PROGRESS ->{
         progressListener?.invoke(msg.obj as Int)
       }
        EVENT_UPDATE_RESULT ->{
          mergeListener?.invoke(msg.obj as Boolean)
        }

      }
      super.handleMessage(msg)
    }
  }
  private var outputPath:String =""


  /**
   * The worker checks the flag set here only between clips, so a clip being copied is finished
   * first; removing queued messages keeps already-posted progress or results from reaching the
   * listeners.
   */
  fun cancel(){
    workRunnable?.cancel()
    uiHandler.run {
      removeMessages(EVENT_UPDATE_PROGRESS)
      removeMessages(EVENT_UPDATE_RESULT)
    }

  }

  /**
   * An empty list returns without any callback; each call starts a new thread, and workRunnable
   * keeps only the latest, so cancel reaches only that one.
   */
  fun mergeVideo(list:ArrayList<MergeVideoItem>, outputPath:String){
    if(list.isEmpty()) return
    this.outputPath = outputPath
    workRunnable = MergeRunnable(list, outputPath)
    Thread(workRunnable!!).start()
  }

  fun setOnMergeResultListener(mergeListener:(Boolean) -> Unit){
    this.mergeListener = mergeListener
  }

  fun setProgressListener(progressListener:(Int) -> Unit){
    this.progressListener = progressListener
  }

  inner class MergeRunnable(private val videoList: ArrayList<MergeVideoItem>,
                            private  val  outputPath:String):Runnable{
    private var muxer: MediaMuxer?=null
    var outVideoTrackIndex = 0
    var outAudioTrackIndex = 0
    /**
     * 1 shl 20 is 1,048,576 bytes, reused for every sample of both tracks since samples are read
     * and written one at a time.
     */
    private val readBuffer: ByteBuffer by lazy { ByteBuffer.allocate(1 shl 20) }
    /**
     * Volatile because cancel runs on another thread while the worker reads the flag.
     */
    @Volatile private var stop = false
    lateinit var videoFormat:MediaFormat
    lateinit var audioFormat:MediaFormat
    /**
     * Microseconds added to every written sample time; it grows after each clip so the next clip
     * starts after the previous one.
     */
    var ptsOffset :Long = 0L

    /**
     * Matching is by substring, so "video/avc" matches "video/"; returns -1 when no track matches.
     */
    private fun selectTrack(extractor: MediaExtractor,
                            mimePrefix: String): Int {
      val numTracks = extractor.trackCount
      for (i in 0 until numTracks) {
        val format = extractor.getTrackFormat(i)
        val mime = format.getString(MediaFormat.KEY_MIME)
        if (mime != null && mime.contains(mimePrefix))
          return i
      }
      return -1
    }

    /**
     * 查找第一个可用的视频轨道格式和音频轨道格式
     */
    private fun findAVFormat(): Boolean {
      var isExitVideoFormat = false
      var  isExitAudioFormat = false
      videoList.forEach { item ->
        if(stop) return false
        val extractor = MediaExtractor()
        try {
          extractor.setDataSource(item.videoPath)
        } catch (ex: Exception) {
          extractor.release()
          uiHandler.sendMessage(Message.obtain(uiHandler, EVENT_UPDATE_RESULT, false))
          return false
        }
        if(!isExitVideoFormat){
          val videoTrackIndex =  selectTrack(extractor,"video/")
          if(videoTrackIndex > -1){
            extractor.selectTrack(videoTrackIndex)
            videoFormat = extractor.getTrackFormat(videoTrackIndex)
            isExitVideoFormat = true
          }
        }
        if(!isExitAudioFormat){
         val  audioTrackIndex = selectTrack(extractor,"audio/")
          if(audioTrackIndex > -1){
            extractor.selectTrack(audioTrackIndex)
            audioFormat = extractor.getTrackFormat(audioTrackIndex)
            isExitAudioFormat = true
          }
        }
        extractor.release()
      }
      return isExitAudioFormat && isExitVideoFormat
    }


    /**
     * Uses two extractors on the same file so video and audio can be read independently and
     * interleaved by timestamp; returns false when the clip lacks either track.
     */
    private fun copyAndWriteToFile(videoPath:String):Boolean{
      // Set up MediaExtractor to read the video track of the input.

      val video = MediaExtractor()
      video.setDataSource(videoPath)
      val videoInputTrack = selectTrack(video,"video/")
      if (videoInputTrack < 0) {
        video.release()
        return false
      }
      video.selectTrack(videoInputTrack)

      val audio = MediaExtractor()
      // Set up a second MediaExtractor to read the audio track of the same input.
      audio.setDataSource(videoPath)
      val audioInputTrack = selectTrack(audio, "audio/")
      if (audioInputTrack < 0) {
        video.release()
        audio.release()
        return false
      }
      audio.selectTrack(audioInputTrack)
      var videoPTS: Long = 0L
      var audioPTS: Long = 0L
      var videoDone = false
      var audioDone = false
      while (!videoDone || !audioDone) {
        var extractor: MediaExtractor
        val trackIndex: Int
        val outTrackIndex: Int
        // Read video when audio is more than 50ms ahead, or when audio is finished
        if ((!videoDone && audioPTS - videoPTS > 50000) || audioDone) {
          trackIndex = videoInputTrack
          outTrackIndex = outVideoTrackIndex
          extractor = video
        } else {
          trackIndex = audioInputTrack
          outTrackIndex = outAudioTrackIndex
          extractor = audio
        }
        // Reading starts at position 0; the second rewind below lets the muxer read the sample
        // from its start.
        readBuffer.rewind()
        val chunkSize = extractor.readSampleData(readBuffer, 0)
        if (chunkSize < 0) {
          if (trackIndex == videoInputTrack) {
            videoDone = true
          } else if (trackIndex == audioInputTrack) {
            audioDone = true
          }
        } else {
          // A mismatch is only logged, and the sample is still written to outTrackIndex.
          if (extractor.sampleTrackIndex != trackIndex) {
            LogUtil.e( "WEIRD: got sample from track " +
                    extractor.sampleTrackIndex + ", expected " + trackIndex)
          }
          val presentationTimeUs = extractor.sampleTime

          if (trackIndex == videoInputTrack) {
            videoPTS = presentationTimeUs
          } else {
            audioPTS = presentationTimeUs
          }

          val bufferInfo =  MediaCodec.BufferInfo()
          bufferInfo.offset = 0
          bufferInfo.size = chunkSize
          // Example: if ptsOffset is 5,010,000, a sample at 0 is written at 5,010,000.
          bufferInfo.presentationTimeUs = ptsOffset+presentationTimeUs
          val sampleFlags = extractor.sampleFlags
          // Only the sync flag is carried over; otherwise flags stay 0.
          if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP && sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
            bufferInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME
          }
          readBuffer.rewind()
          muxer?.writeSampleData(outTrackIndex, readBuffer, bufferInfo)
          extractor.advance()

          LogUtil.d("videoPts $videoPTS audioPts $audioPTS")
        }
      }
      // Uses the last sample times seen plus a 10 ms gap: if the clip ended at video 4,990,000 and
      // audio 5,000,000, the offset grows by 5,010,000.
      ptsOffset += videoPTS.coerceAtLeast(audioPTS)
      ptsOffset += 10000
      video.release()
      audio.release()
      return true

    }

    fun cancel(){
      stop = true
    }

    override fun run() {
      if(!findAVFormat()) return
      muxer =  MediaMuxer(outputPath,
              MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
      muxer!!.setOrientationHint(90)
      if(muxer==null){
        return
      }
      // Orientation comes from the first clip only: portrait back camera gives 90, portrait front
      // gives 270, and any other case keeps the 90 set above.
      if(videoList[0].carmeraState.screenState == ScreenState.PORTRAIT.value){//竖屏
        if(videoList[0].carmeraState.facingState == FacingState.BACK.value){//后置
          muxer!!.setOrientationHint(90)
        }else{
          muxer!!.setOrientationHint(270)
        }
      }
      // Indexes are stored in fields because copyAndWriteToFile writes to them for every clip.
      outVideoTrackIndex = muxer!!.addTrack(videoFormat)
      outAudioTrackIndex =  muxer!!.addTrack(audioFormat)
      muxer?.start()
      var startTime = System.currentTimeMillis()
      LogUtil.e("start Merge  $startTime")
      var allWritten = false
      // Progress uses integer division: with 3 clips it reports 33, 66, then 100.
      videoList.forEachIndexed { index, item ->
        if(!stop){
          val isSuccess = copyAndWriteToFile(item.videoPath)
          if(!isSuccess){
            // Setting stop skips the remaining clips and suppresses the final result below, so
            // only this false result is sent.
            stop = true
            val backAf = Message.obtain()
            backAf.what = EVENT_UPDATE_RESULT
            backAf.obj = false
            uiHandler.sendMessage(backAf)
          }else{
            val msg = Message.obtain()
            msg.what = EVENT_UPDATE_PROGRESS
            msg.obj = (index + 1)*100/videoList.size
            uiHandler.sendMessage(msg)
            if(index == videoList.size-1){
              allWritten = true
            }
          }
        }

      }

      // If stop throws, the file is still released, and finalized carries false as the reported
      // result.
      var finalized = true
      try {
        muxer?.stop()
      }catch (ex:Exception){
        finalized = false
      }finally {
        muxer?.release()
        muxer = null
      }
      // A result is posted only when every clip was copied and nothing was cancelled; a cancelled
      // merge posts no result here.
      if(allWritten && !stop){
        val bakMs = Message.obtain()
        bakMs.what = EVENT_UPDATE_RESULT
        bakMs.obj = finalized
        uiHandler.sendMessage(bakMs)
      }
      var endTime =System.currentTimeMillis()
      LogUtil.e("end Merge  $endTime")
      LogUtil.e("spend time ${endTime-startTime} ")
    }
  }

  companion object {

    const val TAG = "VideoMerge"
    const val  EVENT_UPDATE_PROGRESS = 1
    const val EVENT_UPDATE_RESULT = 2
  }

}
