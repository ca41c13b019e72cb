/*
 * Contact listener that passes each collide callback to the collider from the inherited load
 * strategy. Shape-pair handling is left to the base class.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactCollider extends BaseContactListener {

    public ContactCollider(WorldContext worldContext) {
        super(worldContext);
    }

    @Override
    public void collide(Manifold manifold, Transform xf1, Transform xf2) {
        // Fixture A's user data must be a ShapeInfo and fixture B's a PhysicsBody; otherwise these
        // casts throw ClassCastException.
        loadStrategy.getCollider().collide(manifold, (ShapeInfo) fixtureA.getUserData(), xf1, (PhysicsBody) fixtureB.getUserData(), xf2);
    }
	
	
    @Override
    public void collideShapes(ContactFixture fA, int cA, ContactFixture fB, int cB) {
        super.collideShapes(fA, cA, fB, cB);
    }
}
