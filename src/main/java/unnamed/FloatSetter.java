/*
 * Declares setters that take two to five floats each, for position, clip, bounds and scale.
 */
package unnamed;

public interface FloatSetter {

    void setPosition(float v, float v2);

    void setClip(float v, float v2, float v3, float v4, float v5);

    void setBounds(float v, float v2, float v3, float v4);

    void setScale(float v, float v2, float v3);

}
