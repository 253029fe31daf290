package cn.allenex.ble.device.tag.function

import cn.allenex.ble.function.IDeviceEegFunction

/**
 * 脑电贴的脑电与接触
 */
interface ITagSceegFunction : IDeviceEegFunction
