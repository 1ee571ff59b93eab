package webflow.backend;

/**
 * An image: width, height and 4 bytes a pixel (A, R, G, B), row by row.
 * Viewer applets load it too, so it uses nothing of the server.
 */
public class ImgData
{
    public int width;
    public int height;
    public byte[] pixels;

    public ImgData (byte[] pixels, int width, int height)
    {
	this.pixels = pixels;
	this.width = width;
	this.height = height;
    }

    public ImgData (int width, int height)
    {
	this (new byte[width * height * 4], width, height);
    }
}
