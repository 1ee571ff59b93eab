package webflow.backend;

/**
 * Plot data read by PlotPort: len points, x and y for a curve; x, y, z and f for a volume.
 */
public class IntData
{
    public int len;
    public double[] xvalue;
    public double[] yvalue;
    public double[] zvalue;
    public double[] fxyz;
}
