/*
 * Abstract shape backed by a FloatBuffer. Subclasses supply the buffer, the components per vertex
 * and prepare(), and the vertex count and byte stride are derived from them.
 */
package app.render;

import java.nio.FloatBuffer;

import shapes.Shape;
import shapes.ShapeDefaults;

import util.ArrayUtils;

public abstract class BufferedShape extends Shape {

    private final float[] matrix = ArrayUtils.copy(ShapeDefaults.MATRIX);
    private int componentCount;

    public abstract void prepare();

    public final float[] getMatrix() {
        return matrix;
    }

    public final int getComponentCount() {
        return componentCount;
    }

    public abstract FloatBuffer getBuffer();


    public int getVertexCount() {
        // Example: a limit of 12 with 3 components per vertex gives 4 vertices; the stride counts
        // 4 bytes per float, so 12 bytes.
        return getBuffer().limit() / getComponentsPerVertex();
    }

    public int getStrideBytes() {
        return getComponentsPerVertex() * 4;
    }


    public abstract int getComponentsPerVertex();

}
