/*
 * Plain mutable holder for the state of a JBox2D body: its pose, velocities, damping, flags, body
 * type, gravity scale and an arbitrary user object. No field is checked or linked to another, so
 * each setter stores its argument unchanged and each getter returns the stored value. A new
 * instance describes a static, awake, enabled and active body that has zero velocity and a gravity
 * scale of 1.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class BodyData {

    public Object userData = null;

    /**
     * Each instance starts with its own zero vector, so instances never share one; setPosition
     * replaces this reference rather than copying into it.
     */
    public Vec2 position = new Vec2();

    public float angle = 0.0F;

    /**
     * Same as position: setLinearVelocity swaps in the caller's vector instead of copying its
     * components.
     */
    public Vec2 linearVelocity = new Vec2();

    public float angularVelocity = 0.0F;

    public float linearDamping = 0.0F;

    public float angularDamping = 0.0F;

    public boolean awake = true;

    public boolean enabled = true;

    public boolean fixedRotation = false;

    public boolean sensor = false;

    /**
     * New data describes a static body until setBodyType changes it.
     */
    public BodyType bodyType = BodyType.STATIC;

    public boolean active = true;

    /**
     * Defaults to 1, the neutral multiplier; this class only stores the value and never applies
     * it.
     */
    public float gravityScale = 1.0F;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getAngle() {
        return angle;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setPosition(Vec2 position) {
        this.position = position;
    }

    /**
     * Returns the stored vector itself, so changing the result changes this object's velocity.
     */
    public Vec2 getLinearVelocity() {
        return linearVelocity;
    }

    public void setLinearVelocity(Vec2 linearVelocity) {
        this.linearVelocity = linearVelocity;
    }

    public void setLinearDamping(float linearDamping) {
        this.linearDamping = linearDamping;
    }

    public float getGravityScale() {
        return gravityScale;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setAwake(boolean awake) {
        this.awake = awake;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularDamping(float angularDamping) {
        this.angularDamping = angularDamping;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public Object getUserData() {
        return userData;
    }

    public void setFixedRotation(boolean fixedRotation) {
        this.fixedRotation = fixedRotation;
    }

    /**
     * Returns the live vector; a caller that edits it moves the stored position too.
     */
    public Vec2 getPosition() {
        return position;
    }

    public void setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public float getAngularDamping() {
        return angularDamping;
    }

    public void setGravityScale(float gravityScale) {
        this.gravityScale = gravityScale;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFixedRotation() {
        return fixedRotation;
    }

    public float getLinearDamping() {
        return linearDamping;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public boolean isAwake() {
        return awake;
    }
}
