/*
 * Renders CustomContactMessage rows in the RongCloud chat list. newView inflates the row and
 * stores its views in a ViewHolder on the view tag. bindView later takes that holder back from the
 * tag. It picks the bubble side from the message direction, then parses extra into
 * CustomContactMessageExtraMeta to fill the tip text and to store contact and task on the holder.
 * On received messages, the copy button puts holder.contact on the clipboard and records an
 * analytics click. getContentSummary gives a fixed preview text for the conversation list.
 */
package com.dormevio.zhiyue.android.utils.im.custom

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.json.JsonParser
import app.util.StringUtils

import com.dormevio.zhiyue.android.ZhiyueApplication
import com.guanquan.R

import app.analytics.AnalyticsHub

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * 自定义 Item 类
 */
@ProviderTag(messageContent = CustomContactMessage::class)
class CustomContactMessageItemProvider : IContainerItemProvider.MessageProvider<CustomContactMessage>() {

    override fun newView(context: Context, group: ViewGroup?): View {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_customize_contact_message, null)
        val holder = ViewHolder().apply {
            with(view) {
                clCustomContactMessage = findViewById(R.id.cl_custom_contact_message)
                tvMsgContent = findViewById(R.id.tv_msg_content)
                viewLine = findViewById(R.id.view_line)
                tvCopyContact = findViewById(R.id.tv_copy_contact)
            }
        }

        // bindView relies on this tag being a ViewHolder and binds nothing when the tag is
        // missing.
        view.tag = holder
        return view
    }

    override fun bindView(v: View?, position: Int, content: CustomContactMessage?, message: UIMessage?) {
        // An early return leaves a recycled view showing whatever it was last bound to.
        if (content == null || v == null || v.tag == null) {
            return
        }
        val holder = v.tag as ViewHolder
        var extraMeta: CustomContactMessageExtraMeta? = null    // 消息载体
        // A null message does not equal SEND, so it is drawn as received: left bubble, divider
        // shown and copy button visible.
        if (message?.messageDirection == Message.MessageDirection.SEND) {
            holder.clCustomContactMessage?.setBackgroundResource(R.drawable.rc_ic_bubble_right)
            holder.viewLine?.visibility = View.INVISIBLE
            holder.tvCopyContact?.visibility = View.GONE
        } else {
            holder.clCustomContactMessage?.setBackgroundResource(R.drawable.rc_ic_bubble_left)
            holder.viewLine?.visibility = View.VISIBLE
            holder.tvCopyContact?.visibility = View.VISIBLE
        }
        val extra = content.extra
        if (StringUtils.hasText(extra)) {
            holder.clCustomContactMessage?.visibility = View.VISIBLE
            try {
                // On a parse failure, extraMeta stays null from its declaration above.
                extraMeta = JsonParser.parseObjectDefault(extra, CustomContactMessageExtraMeta::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // These fields are cleared when parsing fails, so no earlier values remain.
            holder.tvMsgContent?.text = extraMeta?.contactTip
            holder.contact = extraMeta?.contact
            holder.task = extraMeta?.task
            // The button is only VISIBLE in the received branch, so sent messages skip setting the
            // text and the listener.
            holder.tvCopyContact?.takeIf {
                it.visibility == View.VISIBLE
            }?.run {
                holder.tvCopyContact?.text = "复制"
                // The listener reads holder.contact at click time, so a recycled row copies the
                // contact of its latest binding.
                holder.tvCopyContact?.setOnClickListener {
                    // The application context is used for the clipboard and the toast, so the
                    // listener keeps no reference to an Activity.
                    val cm: ClipboardManager = ZhiyueApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("copyConcat", holder.contact))
                    Toast.makeText(ZhiyueApplication.getInstance(), "复制成功", Toast.LENGTH_SHORT).show()

                    commitClickCopyContactPoint()
                }
            }
        } else {
            // With empty or missing extra, the whole bubble is hidden, and holder.contact and
            // holder.task keep their earlier values.
            holder.clCustomContactMessage?.visibility = View.GONE
        }
    }

    /**
     * 本地会话列表提示的消息内容
     */
    override fun getContentSummary(data: CustomContactMessage?): Spannable {
        // The summary ignores data, so every contact message shows the same preview.
        return SpannableString("[这是我的联系方式]")
    }

    override fun onItemClick(view: View?, position: Int, content: CustomContactMessage?, message: UIMessage?) {
    }

    /**
     * The view fields are nullable because each findViewById may find nothing. contact and task
     * hold values from the most recent bindView.
     */
    class ViewHolder {
        var clCustomContactMessage: ConstraintLayout? = null
        var tvMsgContent: TextView? = null
        var viewLine: View? = null
        var tvCopyContact: TextView? = null
        var task: String? = null
        var contact: String? = null
    }

    /**
     * 打点-点击复制联系方式
     */
    private fun commitClickCopyContactPoint() {
        // Any failure while building or sending the event is only logged, so a copy click cannot
        // crash on analytics.
        try {
            val pageInfo = hashMapOf<String, String?>()
            pageInfo["page"] = "CHAT_DETAIL_PAGE"
            val clickParams = hashMapOf<String, Any?>()
            val popupValue = hashMapOf<String, String?>()
            popupValue["popup_name"] = "BLIND_DATE_CONTACT_CARD"
            popupValue["popup_option"] = "blind_date_copy"
            // popup_info is a nested map, so clickParams mixes string and map values.
            clickParams["popup_info"] = popupValue
            val exposeClickInclude = hashMapOf<String, String?>()
            exposeClickInclude["event_id"] = "SHQNG_R_1631775100062"
            AnalyticsHub.EventTracker.trackEvent(
                    "CLICK_CARD",
                    pageInfo,
                    clickParams,
                    exposeClickInclude
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
