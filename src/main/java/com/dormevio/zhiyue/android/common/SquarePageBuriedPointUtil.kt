/*
 * Builds and sends analytics events for the square home feed: how long the feed stayed open, card
 * clicks and card exposures. trackCardClick and trackCardExposure read a card type from the group
 * map's nested "id" map and send the event to the post, omnipotent or ad tracker. Multi-article
 * and help-item feeds instead produce one post event per article. The post trackers copy the group
 * map before writing a 1-based position and an item id into it. buriedPointCollection is state
 * shared across calls that stops post card exposures from being reported twice. Every tracker logs
 * through Timber and then calls AnalyticsHub.EventTracker.commit with page info, attributes and a
 * meta map holding the event id.
 */
package com.dormevio.zhiyue.android.common

import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail
import app.analytics.AnalyticsHub
import timber.log.Timber

object SquarePageBuriedPointUtil {

    /**
     * Holds (id, impid) pairs that trackPostCardExposure has already reported. Nothing in this
     * object removes entries, so the list grows for the object's lifetime, and each lookup scans
     * it linearly.
     */
    val buriedPointCollection: ArrayList<Pair<String, String>> by lazy {
        arrayListOf()
    }

    /**
     * Sends a "STAY" event for the given duration, with an empty attribute map and the duration
     * placed next to page and channel info.
     */
    fun trackSquareFeedDuration(durationMsec: Long) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val mattrs = emptyMap<String, Any>()
        val meta = mapOf(
            "event_id" to "SHQNG_R_1631616668213"
        )

        val buryInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo,
            "duration_msec" to durationMsec
        )
        Timber.tag("SquarePageBuriedPoint").v("squareFeedDurationCommit: $buryInfo $meta")
        AnalyticsHub.EventTracker.commit("STAY", buryInfo, mattrs, meta)
    }

    /**
     * Does nothing when group is null or its nested type is null. For multiArticle or helpItem
     * feeds, multiArticle is checked first and the click goes to trackPostCardClick with the
     * clicked item's index. For example, ids [a, b, c] and itemId b give index 1, which is sent as
     * pos_x_x 2. An itemId that is not found gives -1, which is sent as pos_x_x 0. When both lists
     * are null, the type switch runs instead, and a type other than DOC, WAN or ADS sends nothing.
     */
    fun trackCardClick(
        group: Map<String, Any?>?,
        multiArticle: MultiArticleBvo?,
        helpItems: List<VoArticleDetail>?,
        itemId: String?,
        feedType: String
    ) {
        group?.let {
            val type = (it["id"] as Map<String, Any?>)["type"] as String? ?: return
            if (feedType == "multiArticle" || feedType == "helpItem") {
                if (multiArticle != null) {
                    val ids = multiArticle.articles.map { i -> i.itemId }
                    trackPostCardClick(it, ids.indexOf(itemId), itemId)
                    return
                } else if (helpItems != null) {
                    val ids = helpItems.map { i -> i.itemId }
                    trackPostCardClick(it, ids.indexOf(itemId), itemId)
                    return
                }
            }
            when (type) {
                "DOC" -> trackPostCardClick(it, null, null)
                "WAN" -> trackOmnipotentCardClick(it)
                "ADS" -> trackAdCardClick(it)
            }
        }
    }

    /**
     * Mirrors trackCardClick, but a multi-item card first sends one group exposure and then one
     * post exposure per article in list order. Help items use a fixed popup name and no popup
     * option.
     */
    fun trackCardExposure(
        group: Map<String, Any?>?,
        multiArticle: MultiArticleBvo?,
        helpItems: List<VoArticleDetail>?,
        feedType: String
    ) {
        group?.let {
            val type = (it["id"] as Map<String, Any?>)["type"] as String? ?: return
            if (feedType == "multiArticle" || feedType == "helpItem") {
                if (multiArticle != null) {
                    trackPostCardGroupExposure(it, multiArticle.title, multiArticle.bottom?.text)
                    multiArticle.articles.forEachIndexed { index, item ->
                        trackPostCardExposure(it, index, item.itemId)
                    }
                    return
                } else if (helpItems != null) {
                    trackPostCardGroupExposure(it, "你可能知道", null)
                    helpItems.forEachIndexed { index, item ->
                        trackPostCardExposure(it, index, item.itemId)
                    }
                    return
                }
            }
            when (type) {
                "DOC" -> trackPostCardExposure(it, null, null)
                "WAN" -> trackOmnipotentCardExposure(it)
                "ADS" -> trackAdCardExposure(it)
            }
        }
    }

    /**
     * Sends the click for a post card, or for one article inside a multi-item card.
     */
    fun trackPostCardClick(group: Map<String, Any?>, index: Int?, itemId: String?) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )

        // Map values that are HashMap instances are copied, so the position and id written below
        // do not change the caller's nested maps. Values of any other type are stored as the same
        // object.
        val groupHashMap = HashMap<String, Any?>()
        group.forEach { (key, value) ->
            (value as? HashMap<String, Any?>)?.let {
                groupHashMap[key] = HashMap(it)
            } ?: kotlin.run {
                groupHashMap[key] = value
            }
        }

        // pos_x_x is 1-based. If there is no position map, the position is simply left out.
        if (index != null) {
            (groupHashMap["position"] as HashMap<String, Any?>?)?.let { map ->
                map["pos_x_x"] = index + 1
            }
        }

        // Overwrites the card's own id with the clicked article's id inside the copied "id" map.
        if (itemId != null) {
            (groupHashMap["id"] as HashMap<String, Any?>?)?.let { map ->
                map["id"] = itemId
            }
        }


        val meta = mapOf(
            "event_id" to "SHQNG_R_1631611066654"
        )

        val buryInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )
        Timber.tag("SquarePageBuriedPoint").v("postCardClickCommit: $buryInfo $groupHashMap $meta")
        AnalyticsHub.EventTracker.commit("CLICK", buryInfo, groupHashMap, meta)
    }

    /**
     * Sends a single "VIEW_CARD" event for a multi-item card as a whole. Unlike the click tracker,
     * it passes the page info as the second argument and the copied group as the attributes.
     */
    fun trackPostCardGroupExposure(
        group: Map<String, Any?>,
        popupName: String,
        popupOption: String?
    ) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        val groupHashMap = HashMap<String, Any?>()
        group.forEach { (key, value) ->
            (value as? HashMap<String, Any?>)?.let {
                groupHashMap[key] = HashMap(it)
            } ?: kotlin.run {
                groupHashMap[key] = value
            }
        }

        // The popup option can be null. It is null for help-item cards and for a multi-article
        // card with no bottom text.
        groupHashMap["popup_info"] = mapOf(
            "popup_name" to popupName,
            "popup_option" to popupOption
        )

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631611339129"
        )

        val buryInfo = groupHashMap
        Timber.tag("SquarePageBuriedPoint").v("postCardGroupExposureCommit: $pageInfo $buryInfo $meta")
        AnalyticsHub.EventTracker.commit("VIEW_CARD", pageInfo, buryInfo, meta)
    }

    /**
     * Sends a "RVIEW" event for one post, but only the first time a given (id, impid) pair is
     * seen.
     */
    fun trackPostCardExposure(group: Map<String, Any?>, index: Int?, itemId: String?) {
        val groupHashMap = HashMap<String, Any?>()
        group.forEach { (key, value) ->
            (value as? HashMap<String, Any?>)?.let {
                groupHashMap[key] = HashMap(it)
            } ?: kotlin.run {
                groupHashMap[key] = value
            }
        }

        // The item id is applied before the duplicate check. Because of this, each article in a
        // multi-item card is deduplicated by its own id and not by the card's id.
        if (itemId != null) {
            (groupHashMap["id"] as HashMap<String, Any?>?)?.let { map ->
                map["id"] = itemId
            }
        }

        // A null id or a missing impid ends the call with no event and without recording anything.
        val id = (groupHashMap["id"] as Map<String, Any?>).let { map ->
            map["id"] as String?
        } ?: return

        val impid = groupHashMap["impid"] as String? ?: return

        // Each (id, impid) pair is reported only once
        buriedPointCollection.forEach { pair ->
            if (id == pair.first && impid == pair.second) return
        }
        // The pair is recorded before commit is called. For example, exposing id x with impid 7
        // twice sends one event, while the same x with impid 8 sends a second event.
        buriedPointCollection.add(Pair(id, impid))

        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        // The position is set after the duplicate check, so the index plays no part in deciding
        // what counts as a duplicate.
        if (index != null) {
            (groupHashMap["position"] as HashMap<String, Any?>?)?.let { map ->
                map["pos_x_x"] = index + 1
            }
        }

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631711052752"
        )

        val buryInfo = groupHashMap
        Timber.tag("SquarePageBuriedPoint").v("postCardExposureCommit: $pageInfo $buryInfo $meta")
        AnalyticsHub.EventTracker.commit("RVIEW", pageInfo, buryInfo, meta)
    }

    /**
     * Passes group through unchanged as the attributes, without copying it, even when it is null.
     * The omnipotent and ad trackers below follow the same pattern and differ only in event type
     * and event id.
     */
    fun trackOmnipotentCardClick(group: Map<String, Any?>?) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631706399286"
        )

        val buryInfo = group
        Timber.tag("SquarePageBuriedPoint").v("omnipotentCardClickCommit: $pageInfo $buryInfo $meta")
        AnalyticsHub.EventTracker.commit("CLICK", pageInfo, buryInfo, meta)
    }

    /**
     * Shares the exposure event type "RVIEW" with post exposures, but it does not deduplicate.
     */
    fun trackOmnipotentCardExposure(group: Map<String, Any?>?) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631697465549"
        )

        val buryInfo = group
        Timber.tag("SquarePageBuriedPoint").v("omnipotentCardExposureCommit: $pageInfo $buryInfo $meta")
        AnalyticsHub.EventTracker.commit("RVIEW", pageInfo, buryInfo, meta)
    }

    fun trackAdCardClick(group: Map<String, Any?>?) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631616195409"
        )

        val analysis = group
        Timber.tag("SquarePageBuriedPoint").v("adCardClickCommit: $pageInfo $analysis $meta")
        AnalyticsHub.EventTracker.commit("CLICK", pageInfo, analysis, meta)
    }

    /**
     * Has no (id, impid) check, so every call sends an event.
     */
    fun trackAdCardExposure(group: Map<String, Any?>?) {
        val page = "HOME_PAGE"
        val channelInfo = mapOf(
            "channel_id" to "-999",
            "channel_name" to "广场首页"
        )
        val pageInfo = mapOf(
            "page" to page,
            "channel_info" to channelInfo
        )

        val meta = mapOf(
            "event_id" to "SHQNG_R_1631616194038"
        )

        val analysis = group
        Timber.tag("SquarePageBuriedPoint").v("adCardExposureCommit: $pageInfo $analysis $meta")
        AnalyticsHub.EventTracker.commit("RVIEW", pageInfo, analysis, meta)
    }

}
