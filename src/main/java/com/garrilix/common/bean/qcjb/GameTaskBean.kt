package com.garrilix.common.bean.qcjb

/** The answer page's daily tasks. */
class GameTaskBean {
    /** [type]: the tab the list was requested for, set by the view model; null for a cached list. */
    class Result(val taskList: List<TaskItemBean>?, var type: Int? = null) {
        /** status: 0 to do, 1 to claim, 2 claimed; type: 1 sign-in, 2/4/7 answering, 8 withdraw. */
        class TaskItemBean(val id: Any?, val type: Int, var status: Int, val title: String?, val red: String?)
    }

    /** A claimed task's reward in yuan. */
    class TakeResult(val red: String?)
}
