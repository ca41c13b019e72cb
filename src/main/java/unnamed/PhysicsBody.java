/*
 * Mutable holder for a body's velocity, position, rate and count.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class PhysicsBody {

    public final Vec2 velocity = new Vec2();
    public final Vec2 position = new Vec2();
    public float rate;
    public int count;
}
