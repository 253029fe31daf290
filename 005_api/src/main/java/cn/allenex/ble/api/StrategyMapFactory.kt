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
