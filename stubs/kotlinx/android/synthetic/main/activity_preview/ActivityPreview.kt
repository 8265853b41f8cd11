// Stands in for the view accessors that the removed kotlin-android-extensions plugin generated
// for layout activity_preview (import kotlinx.android.synthetic.main.activity_preview.*):
// each property looks its view up by id in the activity's content view.
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.wellatro.yac.ftvideoclip.R

val Activity.vv_preview: VideoView get() = findViewById(R.id.vv_preview)
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.btn_export: TextView get() = findViewById(R.id.btn_export)
val Activity.iv_play: ImageView get() = findViewById(R.id.iv_play)
val Activity.seekbar_video: SeekBar get() = findViewById(R.id.seekbar_video)
val Activity.tv_current_duration: TextView get() = findViewById(R.id.tv_current_duration)
val Activity.tv_total_duration: TextView get() = findViewById(R.id.tv_total_duration)
