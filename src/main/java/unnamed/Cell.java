/*
 * Holds a cell's fixed geometry along with its mutable hit flag and text. contains() tests a touch
 * against the circle.
 */
package unnamed;

/**
 * 文字锁的一个格子：序号、所在列与行、圆心、半径、是否被划中、格中的字
 */
public class Cell {
    private final int index;
    private final int column;
    private final int row;
    private final float x;
    private final float y;
    private final float radius;
    private boolean hit;
    private String text;

    public Cell(int index, int column, int row, float x, float y, float radius, boolean hit, String text) {
        this.index = index;
        this.column = column;
        this.row = row;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.hit = hit;
        this.text = text;
    }

    public int getIndex() { return index; }
    public int getColumn() { return column; }
    public int getRow() { return row; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getRadius() { return radius; }
    public boolean isHit() { return hit; }
    public void setHit(boolean hit) { this.hit = hit; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    /** 触点 (px, py) 是否落在格子的圆内 */
    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        // Comparing squared distances avoids a square root, and points on the rim count as inside.
        // Example: centre (100, 100), radius 40, touch (124, 132): 576 + 1024 = 1600, exactly 40²,
        // so inside.
        return dx * dx + dy * dy <= radius * radius;
    }
}
