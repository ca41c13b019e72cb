/*
 * Every figure arrives as a String; implementers must parse any they compute with.
 */
package unnamed;

/** Receives the price figures of a shown ad (eCPM, ARPU). */
public interface ShowCallback {

    void onPrice(String price);

    void onArpuUpdated(String arpu);

    void onEcpmChanged(String ecpm);
}
