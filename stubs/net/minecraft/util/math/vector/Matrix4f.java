// Stand-in for Minecraft's Matrix4f (the host game): keeps only the 2D translation and scale that
// GUI drawing pushes, so the render trace can give screen positions.
package net.minecraft.util.math.vector;

public final class Matrix4f {
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float offsetX;
    private float offsetY;

    public Matrix4f() {}

    public Matrix4f(Matrix4f other) {
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
    }

    public void translate(double x, double y) {
        offsetX += scaleX * x;
        offsetY += scaleY * y;
    }

    public void scale(float x, float y) {
        scaleX *= x;
        scaleY *= y;
    }

    public int x(double x) {
        return Math.round((float) (offsetX + scaleX * x));
    }

    public int y(double y) {
        return Math.round((float) (offsetY + scaleY * y));
    }

    public float scaleX() {
        return scaleX;
    }
}
