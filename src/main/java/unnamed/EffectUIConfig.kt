/*
 * Mutable placement holders; their defaults (width 0, no gravity, no offset, offset 0,0) apply to
 * any field left unset.
 */
package unnamed

/**
 * 充电动画 Lottie 的摆放：宽度（dp，0 为原宽）、对齐方式（LottieChargeAnim 的 TopStart … BottomEnd）、相对对齐边的偏移（dp）
 */
class EffectUIConfig(var width: Int = 0, var gravity: String? = null, var offset: EffectOffset? = null)

class EffectOffset(var x: Int = 0, var y: Int = 0)
