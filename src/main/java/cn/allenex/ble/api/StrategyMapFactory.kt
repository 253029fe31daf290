package cn.allenex.ble.api

// Builds the lookup from each strategy's flag to the strategy itself.
private object StrategyMapFactory : () -> HashMap<Int, ConnectionBleStrategy> {

    override fun invoke() = hashMapOf<Int, ConnectionBleStrategy>().apply {
        // When two entries share a flag, the later-declared entry replaces the earlier.
        ConnectionBleStrategy.entries
            .associateBy { it.flag }
            .forEach { (flag, connectionBleStrategy) -> this[flag] = connectionBleStrategy }
    }
}

/**
 * 连接策略
 */
enum class ConnectionBleStrategy(val flag: Int) {
    SCAN_AND_CONNECT_HIGH_SIGNAL(0),
    CONNECT_BONDED(1),
    CONNECT_DEVICE_MAC(2);

    /**
     * flag 对应的策略；没有对应的 flag 时返回当前策略
     */
    fun getConnectionBleStrategy(flag: Int): ConnectionBleStrategy = strategyMap[flag] ?: this
}

private val strategyMap: HashMap<Int, ConnectionBleStrategy> by lazy(StrategyMapFactory)
