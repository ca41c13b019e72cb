/*
 * Routes JBox2D contact callbacks into the world's own handling. preSolve casts both fixtures'
 * bodies to PhysicsBody and passes them, with their old transforms, to the world's contact
 * manager. beginContact forwards the two fixtures to the base onContact, using index 0 for both.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ManifoldContactListener extends BaseContactListener {

    public ManifoldContactListener(WorldContext world) {
        super(world);
    }

    @Override
    public void preSolve(Manifold manifold, Transform oldTransform1, Transform oldTransform2) {
        PhysicsBody body1 = (PhysicsBody) this.fixtureA.getBody();
        PhysicsBody body2 = (PhysicsBody) this.fixtureB.getBody();
        this.world.getContactManager().preSolve(manifold, body1, oldTransform1, body2, oldTransform2);
    }

    public void beginContact(ContactFixture fixture1, ContactFixture fixture2) {
        super.onContact(fixture1, 0, fixture2, 0);
    }

}
