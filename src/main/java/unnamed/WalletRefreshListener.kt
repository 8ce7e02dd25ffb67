package unnamed

/** A screen that shows the wallet and reloads it on request. */
interface WalletRefreshListener {
    fun refreshWallet()
}
