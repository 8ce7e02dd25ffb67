package com.garrilix.common.event

import com.garrilix.common.bean.walk.TabBean

/** Asks the launcher to switch from one tab to another. */
class TabChangeEvent(val from: TabBean, val to: TabBean)
