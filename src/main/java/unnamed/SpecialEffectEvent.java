/*
 * Adds nothing; effectName goes unchanged to EffectPreviewEvent's constructor.
 */
package unnamed;

/** 小组件配置页选中的特效，即 EffectPreviewEvent */
public class SpecialEffectEvent extends EffectPreviewEvent {
    public SpecialEffectEvent(String effectName) {
        super(effectName);
    }
}
