/*
 * Immutable event that carries one effect name, set once at construction and read through
 * getEffect.
 */
package unnamed;

/** EventBus 事件：预览小组件特效 */
public class EffectPreviewEvent {
    private final String effect;

    public EffectPreviewEvent(String effect) {
        this.effect = effect;
    }

    public String getEffect() {
        return effect;
    }
}
