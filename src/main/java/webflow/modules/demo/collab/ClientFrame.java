package webflow.modules.demo.collab;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;

public class ClientFrame extends Frame implements Runnable {
  /**
   * Field initializers run before this body, so text already exists here. Each string is added
   * after the ones before it.
   */
  ClientFrame(String data[]) {
    int n = data.length;
    for (int i = 0; i < n; i++) text.appendText(data[i]);
  }

  TextArea text = new TextArea(6, 30);
  private Thread running;

  public void init() {
    setLayout(new GridLayout(1, 1));
    add(text);
    resize(40, 10);
    show();
  }

  public void start() {
    if (running == null) {
      running = new Thread(this);
      running.start();
    }
  }

  public void stop() {
    if (running != null) {
      running.stop();
      running = null;
    }
  }

  public void run() {
    show();
  }

  public void destroy() {
    dispose();
  }
}
