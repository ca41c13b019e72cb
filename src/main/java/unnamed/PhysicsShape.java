/*
 * Abstract base for JBox2D collision shapes. It fixes the ShapeType at construction and holds a
 * mutable density, while subclasses supply cloning, point tests, ray casts, bounding boxes, mass
 * and overlap per child index.
 */
package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

public abstract class PhysicsShape {

    /**
     * Final, so a shape's type cannot change after construction; getType returns it.
     */
    public final ShapeType shapeType;

    /** 形状密度 */
    public float density;

    public PhysicsShape(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public ShapeType getType() {
        return shapeType;
    }

    @Override
    public abstract PhysicsShape clone();

    public abstract int getChildCount();

    public abstract boolean testPoint(Transform testPose, Vec2 point);

    public abstract float castRay(Transform xf, Vec2 p1, int childIndex, Vec2 p2);

    public abstract void computeAABB(BoundingBox aabb, Transform xf, int childIndex);

    /**
     * Takes density as an argument instead of reading the density field.
     */
    public abstract void computeMass(ShapeMassData massData, float density);

    public abstract boolean overlaps(ProxyShape proxyA, VertexSet vertexB, Transform transformA, int indexB);

}
