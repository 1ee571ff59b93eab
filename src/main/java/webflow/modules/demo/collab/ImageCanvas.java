package webflow.modules.demo.collab;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ImageCanvas extends Canvas {
  public Image image;
  public ImageCanvas(Image image) {
    this.image = image;
    resize(300, 300);
  }

  public void paint(Graphics g) {
    Dimension size = size();
    // getWidth() and getHeight() return -1 for
    // an image which is not fully loaded yet!
    int width = image.getWidth(null);
    int height = image.getHeight(null);

    // center the image on the canvas
    int x = (size.width - width)/2;
    // For a 300x300 canvas and a 200x100 image, x is 50 and y is 100.
    int y = (size.height - height)/2;
    // Passing this as observer repaints the canvas as more of the image loads.
    g.drawImage(image, x, y, this);
  }

  public void update(Graphics g) {
    // Skips the default background clear before painting.
    paint(g);
  }
}
