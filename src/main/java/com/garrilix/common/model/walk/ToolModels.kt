package com.garrilix.common.model.walk

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/** The health tab: the article list [Result.zsqb] and the news header [Result.yq]. */
class ToolMainHealthModel {
    class Result(val zsqb: List<Zsqb> = emptyList(), val yq: Yq = Yq())
    class Yq(val im: String? = null, val title: String = "", val url: String = "")

    /** An article; the tab gives the first one type 0 and marks the last one [isEnd]. */
    class Zsqb(val text1: String? = null, val url: String? = null) : MultiItemEntity {
        override var itemType = 1
        var isEnd = false
    }
}

/** The sport tab: the rank, best first, and the tips. */
class ToolSportRankModel {
    class Result(val rank: List<Rank> = emptyList(), val text: List<Tip> = emptyList())
    class Rank(val uname: String? = null, val pic: String? = null)
    class Tip(val text: String = "")
}

class ToolSportsPageBean {
    /** One sport record as the records list shows it; [add_time1] and [type] name it to the server. */
    class SportsData(
        val add_time1: String? = null, val type: String? = null, val add_time: String? = null,
        val len: String? = null, val x_h: String? = null, val x_ka: String? = null
    ) : Serializable
}

class ToolSportDetailListModel {
    class Result {
        /** A row of a record's details: a section head, or a [title] with its [value]. */
        class MyList(override val isHeader: Boolean = false, val title: String? = null, val value: String? = null) :
            SectionEntity
    }
}

/** The user centre: the head picture, the grid [Result.heList] and the page list [Result.about]. */
class ToolWalkUserModel {
    class Result(val userImg: String? = null, val heList: List<He> = emptyList(), val about: List<About> = emptyList()) {
        class He(val text: String? = null, val url: String? = null)
        class About(val text: String? = null, val url: String? = null)
    }
}
