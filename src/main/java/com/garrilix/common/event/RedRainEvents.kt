package com.garrilix.common.event

/** Posted when the user backs out of the rain; [hasWithdrawn] when a waiting cash-out was paid there. */
class RedRainBackEvent(val hasWithdrawn: Boolean)

/** Posted when the user closes the rain. */
class RedRainCloseEvent

/** Posted after the rain's payout popup is closed. */
class WithdrawSuccessEvent
