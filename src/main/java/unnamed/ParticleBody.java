package unnamed;

import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

/**
 * A body for a particle group.
 */
public class ParticleBody {

    /**
     * The center of the body.
     */
    public final Vec2 center = new Vec2();

    /**
     * The group the body belongs to.
     */
    public ParticleGroup group;

    public final Vec2 velocity = new Vec2();

    public final org.jbox2d.common.Transform transform = new Transform();
    public ParticleBody prev;

    public ParticleBody next;
    /**
     * The first particle index.
     */
    public int firstIndex = 0;

    public int lastIndex = 0;

    public int bodyIndex = 0;

    public float weight = 1;

    /** The group version. */
    public int cachedVersion = -1;

    /**
     * The "mass" of the body.
     */
    public float totalWeight = 0;

    /**
     * The "moment of inertia" of the body.
     */
    public float inertia = 0;

    /**
     * The angular velocity.
     */
    public float angularVelocity = 0;

    /** Whether the body is awake. */
    public boolean awake;

    /** Whether the body is dirty. */
    public boolean dirty;

    /**
     * Whether the body is destroyed.
     */
    public boolean destroyed;

    /**
     * Associated user data.
     */
    public Object userData;


    public ParticleBody() {
        transform.setIdentity();
        awake = true;
        dirty = false;
        destroyed = false;
    }

    /**
     * Gets the angular position of the body.
     *
     * @return the angular position of the body
     */
    public float getAngle() {
        return transform.q.getAngle();
    }

    public float getInertia() {
        validate();
        return inertia;
    }

    /**
     * Gets the body center.
     *
     * @return a vector representing body center
     */
    public Vec2 getCenter() {
        validate();
        return center;
    }

    /**
     * Gets the total body weight of the body.
     *
     * @return the total body weight of the body
     */
    public float getTotalWeight() {
        validate();
        return totalWeight;
    }

    /**
     * Gets the user data the user has assigned.
     *
     * @return the user data the user has attached to the body
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * Recomputes the cached mass properties when the group version has changed.
     */
    public void validate() {
        if (cachedVersion != group.version) {
            float mass = group.getTimeStep();
            totalWeight = 0;
            center.setZero();
            velocity.setZero();
            for (int i = firstIndex; i < lastIndex; ++i) {
                totalWeight += mass;
                center.x += mass * group.positions.data[i].x;
                center.y += mass * group.positions.data[i].y;
                velocity.x += mass * group.velocities.data[i].x;
                velocity.y += mass * group.velocities.data[i].y;
            }
            if (totalWeight > 0) {
                center.x *= (1.0f / totalWeight);
                center.y *= (1.0f / totalWeight);
                velocity.x *= (1.0f / totalWeight);
                velocity.y *= (1.0f / totalWeight);
            }
            inertia = 0;
            angularVelocity = 0;
            for (int i = firstIndex; i < lastIndex; ++i) {
                Vec2 pos = group.positions.data[i];
                Vec2 velocity = group.velocities.data[i];
                float dx = pos.x - center.x;
                float dy = pos.y - center.y;
                float dvx = velocity.x - this.velocity.x;
                float dvy = velocity.y - this.velocity.y;
                inertia += mass * (dx * dx + dy * dy);
                angularVelocity += mass * (dx * dvy - dy * dvx);
            }
            if (inertia > 0) {
                angularVelocity *= (1.0f / inertia);
            }
            cachedVersion = group.version;
        }
    }

    public int getParticleCount() {
        return lastIndex - firstIndex;
    }

    public Transform getTransform() {
        return transform;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public ParticleBody getNext() {
        return next;
    }

    public Vec2 getVelocity() {
        validate();
        return velocity;
    }

    public float getAngularVelocity() {
        validate();
        return angularVelocity;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setBodyIndex(int index) {
        bodyIndex = index;
    }

    public int getBodyIndex() {
        return bodyIndex;
    }

    public Vec2 getPosition() {
        return transform.p;
    }

}
